package it.quatalia.tpad.Modules.Branches._1_21_9_22.Bridges.Topografo.Recharges.Parser;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Controllers.FileController;
import it.quatalia.gsark.Controllers.PathController;
import it.quatalia.gsark.Utils.ArrayUtils;
import it.quatalia.gsark.Utils.Numerics.DoubleUtils;
import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.gsark.Utils.Numerics.ShortUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Bridges.Topografo.Recharges.Models.Cerchi.TBRCerchioModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Bridges.Topografo.Recharges.Models.Layers.TBRLayerModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Bridges.Topografo.Recharges.Models.Linee.TBRLineaModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Bridges.Topografo.Recharges.Models.PoliLinee.TBRPoliLineaModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Bridges.Topografo.Recharges.Models.Punti.TBRPuntoModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Bridges.Topografo.Recharges.Models.Rasters.Immagini.TBRImmagineRasterModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Bridges.Topografo.Recharges.Models.TBRechargeModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Bridges.Topografo.Recharges.Models.Testi.TBRTestoModel;

import java.io.File;

public abstract class TBRechargeParser {

    public enum Section {
        NONE,
        LIBRETTO,

        LAYERS,

        PUNTI,
        LINEA,
        POLILINEA,
        CERCHIO,

        TESTO,
        RASTER;

        public static Section[] allValues() {
            return new Section[] {
                    NONE,
                    LIBRETTO,

                    LAYERS,

                    PUNTI,
                    LINEA,
                    POLILINEA,
                    CERCHIO,

                    TESTO,
                    RASTER
            };
        }
    }


    public static String[] copyToLength(String[] arrayFrom, Integer wantedMax) {
        if (wantedMax == null || wantedMax < 0) {
            wantedMax = 0;
        }

        String[] arrayTo = new String[wantedMax];

        for (int i = 0; i < wantedMax; i++) {
            if (ArrayUtils.isValidIndex(arrayFrom, i)) {
                arrayTo[i] = arrayFrom[i];
            }
        }

        return arrayTo;
    }


    @Nullable
    public static TBRechargeModel readFile(String path) {
        return readFile(PathController.parse(path));
    }

    @Nullable
    public static TBRechargeModel readFile(File file) {
        String fileRead = FileController.read(file, 1024 * 8);

        if (StringUtils.isNullOrEmpty(fileRead)) {
            // errore durante lettura del file
            return null;
        }

        // N.B.
        //  \n in utf-8 lo stesso dei linux, vedi numero esadecimale compreso tra 00 e 7f

        String[] lines = fileRead.split("\n");

        if (lines == null || lines.length < 1) {
            // file contenete testo ma non parsabile
            return null;
        }


        Section currentSection = Section.NONE;
        TBRechargeModel tbRechargeModel = new TBRechargeModel();

        for (String line : lines) {
            if (StringUtils.isNullOrEmpty(line)) {
                // file con linea vuota, quindi riga da ignorare
                continue;
            }

            String[] items = line.split("\u0001");

            int length = items.length;

            // file con linea non parsabile, quindi riga da ignorare
            if (items==null || length < 1)
                continue;


            if (items[0].equals("[libretto]")) {
                currentSection = Section.LIBRETTO;
                continue;
            } else if (items[0].equals("[layer]")) {
                currentSection = Section.LAYERS;
                continue;
            } else if (items[0].equals("[punti]")) {
                currentSection = Section.PUNTI;
                continue;
            } else if (items[0].equals("[linee]")) {
                currentSection = Section.LINEA;
                continue;
            } else if (items[0].equals("[polilinee]")) {
                currentSection = Section.POLILINEA;
                continue;
            } else if (items[0].equals("[cerchi]")) {
                currentSection = Section.CERCHIO;
                continue;
            } else if (items[0].equals("[testi]")) {
                currentSection = Section.TESTO;
                continue;
            } else if (items[0].equals("[raster]")) {
                currentSection = Section.RASTER;
                continue;
            }

            switch (currentSection) {
                case LIBRETTO:
                    items = copyToLength(items, 2);

                    if (items[0].equals("titolo"))
                        tbRechargeModel.lbnomeLibretto = StringUtils.parseToNotNullable(items[1]);

                    else if (items[0].equals("sist_planim"))
                        tbRechargeModel.lbsistemaPlanimetrico = IntegerUtils.parseToNotNullable(items[1]);

                    else if (items[0].equals("sist_altim"))
                        tbRechargeModel.lbsistemaAltimetrico = IntegerUtils.parseToNotNullable(items[1]);

                    else if (items[0].equals("gnss_ingr"))
                        tbRechargeModel.lbGnssIngresso = IntegerUtils.parseToNotNullable(items[1]);

                    else if (items[0].equals("p1"))
                        tbRechargeModel.param1 = DoubleUtils.parseToNotNullable(items[1]);

                    else if (items[0].equals("p2"))
                        tbRechargeModel.param2 = DoubleUtils.parseToNotNullable(items[1]);

                    else if (items[0].equals("p3"))
                        tbRechargeModel.param3 = DoubleUtils.parseToNotNullable(items[1]);

                    else if (items[0].equals("p4"))
                        tbRechargeModel.param4 = DoubleUtils.parseToNotNullable(items[1]);

                    else if (items[0].equals("p5"))
                        tbRechargeModel.param5 = DoubleUtils.parseToNotNullable(items[1]);

                    else if (items[0].equals("p6"))
                        tbRechargeModel.param6 = DoubleUtils.parseToNotNullable(items[1]);

                    else if (items[0].equals("p7"))
                        tbRechargeModel.param7 = DoubleUtils.parseToNotNullable(items[1]);

                    else if (items[0].equals("fuso_utm"))
                        tbRechargeModel.fusoUTM = ShortUtils.parseToNotNullable(items[1]);

                    else if (items[0].equals("ondul_media"))
                        tbRechargeModel.ondulazioneMedia = DoubleUtils.parseToNotNullable(items[1]);

                    else if (items[0].equals("tras_x"))
                        tbRechargeModel.tras_x = DoubleUtils.parseToNotNullable(items[1]);

                    else if (items[0].equals("tras_y"))
                        tbRechargeModel.tras_y = DoubleUtils.parseToNotNullable(items[1]);

                    else if (items[0].equals("tras_z"))
                        tbRechargeModel.tras_z = DoubleUtils.parseToNotNullable(items[1]);

                    else if (items[0].equals("rotaz"))
                        tbRechargeModel.rotazioneZ = DoubleUtils.parseToNotNullable(items[1]);

                    else if (items[0].equals("fatt_scala"))
                        tbRechargeModel.fattoreScala = DoubleUtils.parseToNotNullable(items[1]);

                    break;

                case LAYERS:
                    if (items[0].equals("layer")) {
                        items = copyToLength(items, 5);

                        tbRechargeModel.aLayers.add(new TBRLayerModel(
                                items[1],
                                IntegerUtils.parseToNotNullable(items[2]),
                                Boolean.parseBoolean(items[3]),
                                Boolean.parseBoolean(items[4])
                        ));
                    }

                    break;

                case PUNTI:
                    if (items[0].equals("punto")) {
                        items = copyToLength(items, 20);

                        tbRechargeModel.aPunti.add(new TBRPuntoModel(
                                items[1],
                                items[2],
                                items[3],
                                items[4],
                                DoubleUtils.parseToNotNullable(items[5]),
                                DoubleUtils.parseToNotNullable(items[6]),
                                DoubleUtils.parseToNotNullable(items[7]),
                                DoubleUtils.parseToNotNullable(items[8]),
                                DoubleUtils.parseToNotNullable(items[9]),
                                DoubleUtils.parseToNotNullable(items[10]),
                                DoubleUtils.parseToNotNullable(items[11]),
                                DoubleUtils.parseToNotNullable(items[12]),
                                DoubleUtils.parseToNotNullable(items[13]),
                                DoubleUtils.parseToNotNullable(items[14]),
                                DoubleUtils.parseToNotNullable(items[15]),
                                IntegerUtils.parseToNotNullable(items[16]),
                                IntegerUtils.parseToNotNullable(items[17]),
                                items[18],
                                items[19]
                        ));
                    }

                    break;

                case LINEA:
                    if (items[0].equals("linea")) {
                        items = copyToLength(items, 8);

                        tbRechargeModel.aLinee.add(new TBRLineaModel(
                                items[1],
                                DoubleUtils.parseToNotNullable(items[2]),
                                DoubleUtils.parseToNotNullable(items[3]),
                                DoubleUtils.parseToNotNullable(items[4]),
                                DoubleUtils.parseToNotNullable(items[5]),
                                DoubleUtils.parseToNotNullable(items[6]),
                                DoubleUtils.parseToNotNullable(items[7])
                        ));
                    }

                    break;

                case POLILINEA:
                    if (items[0].equals("poli")) {
                        items = copyToLength(items, 3);

                        TBRPoliLineaModel tbrPoliLineaModel = new TBRPoliLineaModel(
                                items[1],
                                IntegerUtils.parseToNotNullable(items[2])
                        );

                        tbRechargeModel.aPolilinee.add(tbrPoliLineaModel);

                    } else if (!items[0].equals("dm")) {
                        int currentIndex = tbRechargeModel.aPolilinee.size() - 1;

                        tbRechargeModel.aPolilinee.get(currentIndex).puntiPoly.add(
                                DoubleUtils.parseToNotNullable(items[0])
                        );
                    }

                    break;

                case CERCHIO:
                    if (items[0].equals("cerchio")) {
                        items = copyToLength(items, 6);

                        tbRechargeModel.aCerchi.add(new TBRCerchioModel(
                               items[1],
                               DoubleUtils.parseToNotNullable(items[2]),
                               DoubleUtils.parseToNotNullable(items[3]),
                               DoubleUtils.parseToNotNullable(items[4]),
                               DoubleUtils.parseToNotNullable(items[5])
                        ));
                    }

                    break;

                case TESTO:
                    if (items[0].equals("testo")) {
                        items = copyToLength(items, 6);

                        tbRechargeModel.aTesto.add(new TBRTestoModel(
                                items[1],
                                DoubleUtils.parseToNotNullable(items[2]),
                                DoubleUtils.parseToNotNullable(items[3]),
                                DoubleUtils.parseToNotNullable(items[4]),
                                items[5]
                        ));
                    }

                    break;

                case RASTER:
                    if (items[0].equals("image")) {
                        items = copyToLength(items, 7);

                        tbRechargeModel.aImmaginiRaster.add(new TBRImmagineRasterModel(
                                StringUtils.parseToNotNullable(items[1]),
                                DoubleUtils.parseToNotNullable(items[2]),
                                DoubleUtils.parseToNotNullable(items[3]),
                                DoubleUtils.parseToNotNullable(items[4]),
                                DoubleUtils.parseToNotNullable(items[5]),
                                StringUtils.parseToNotNullable(items[6])
                        ));
                    }

                    break;

                case NONE:
                default:
                    break;
            }
        }

        return tbRechargeModel;
    }

}
