package it.quatalia.tpad.Modules.Branches._2_22_4_11.Topografo.Recharges.Parser;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Controllers.FileController;
import it.quatalia.gsark.Controllers.PathController;
import it.quatalia.gsark.Utils.ArrayUtils;
import it.quatalia.gsark.Utils.Numerics.DoubleUtils;
import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.gsark.Utils.Numerics.ShortUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Topografo.Recharges.Models.Cerchi.TBRCerchioModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Topografo.Recharges.Models.Layers.TBRLayerModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Topografo.Recharges.Models.Linee.TBRLineaModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Topografo.Recharges.Models.PoliLinee.TBRPoliLineaModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Topografo.Recharges.Models.Punti.TBRPuntoModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Topografo.Recharges.Models.Rasters.Immagini.TBRImmagineRasterModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Topografo.Recharges.Models.TBRechargeModel;
import it.quatalia.tpad.Modules.Branches._2_22_4_11.Topografo.Recharges.Models.Testi.TBRTestoModel;

import java.io.File;

public abstract class TBRechargeParser {

    // Copies the first num elements of array, padding missing positions with null
    public static String[] takeFirst(@Nullable final String[] array, @Nullable Integer num) {
        if (num == null || num < 0) {
            num = 0;
        }
        String[] aResult = new String[num];
        for (int i = 0; i < num; i += 1) {
            if (ArrayUtils.isValidIndex(array, i)) {
                aResult[i] = array[i];
            }
        }
        return aResult;
    }

    @Nullable
    public static TBRechargeModel readFile(String path) {
        return readFile(PathController.parse(path));
    }

    @Nullable
    public static TBRechargeModel readFile(File file) {
        String sFile = FileController.read(file, 8192);
        if (StringUtils.isNullOrEmpty(sFile)) return null;

        String[] aRighe = sFile.split("\n");

        if (aRighe == null || aRighe.length < 1) return null;

        ParseSection parseSection = ParseSection.NONE;

        TBRechargeModel model = new TBRechargeModel();
        for (String sRiga : aRighe) {

            if (StringUtils.isNullOrEmpty(sRiga)) continue;

            String[] aColonne = sRiga.split("\u0001");

            if (aColonne == null || aColonne.length < 1) continue;

            if (aColonne[0].equals("[libretto]")) {
                parseSection = ParseSection.LIBRETTO;
                continue;
            } else if (aColonne[0].equals("[layer]")) {
                parseSection = ParseSection.LAYERS;
                continue;
            } else if (aColonne[0].equals("[punti]")) {
                parseSection = ParseSection.PUNTI;
                continue;
            } else if (aColonne[0].equals("[linee]")) {
                parseSection = ParseSection.LINEA;
                continue;
            } else if (aColonne[0].equals("[polilinee]")) {
                parseSection = ParseSection.POLILINEA;
                continue;
            } else if (aColonne[0].equals("[cerchi]")) {
                parseSection = ParseSection.CERCHIO;
                continue;
            } else if (aColonne[0].equals("[testi]")) {
                parseSection = ParseSection.TESTO;
                continue;
            } else if (aColonne[0].equals("[raster]")) {
                parseSection = ParseSection.RASTER;
                continue;
            }
            switch (parseSection) {
                case LIBRETTO:
                    String[] aColonneLibretto = takeFirst(aColonne, 2);
                    if (aColonneLibretto[0].equals("titolo")) {
                        model.lbnomeLibretto = StringUtils.parseToNotNullable(aColonneLibretto[1]);
                        continue;
                    } else if (aColonneLibretto[0].equals("sist_planim")) {
                        model.lbsistemaPlanimetrico = IntegerUtils.parseToNotNullable(aColonneLibretto[1]);
                        continue;
                    } else if (aColonneLibretto[0].equals("sist_altim")) {
                        model.lbsistemaAltimetrico = IntegerUtils.parseToNotNullable(aColonneLibretto[1]);
                        continue;
                    } else if (aColonneLibretto[0].equals("gnss_ingr")) {
                        model.lbGnssIngresso = IntegerUtils.parseToNotNullable(aColonneLibretto[1]);
                        continue;
                    } else if (aColonneLibretto[0].equals("p1")) {
                        model.param1 = DoubleUtils.parseToNotNullable(aColonneLibretto[1]);
                        continue;
                    } else if (aColonneLibretto[0].equals("p2")) {
                        model.param2 = DoubleUtils.parseToNotNullable(aColonneLibretto[1]);
                        continue;
                    } else if (aColonneLibretto[0].equals("p3")) {
                        model.param3 = DoubleUtils.parseToNotNullable(aColonneLibretto[1]);
                        continue;
                    } else if (aColonneLibretto[0].equals("p4")) {
                        model.param4 = DoubleUtils.parseToNotNullable(aColonneLibretto[1]);
                        continue;
                    } else if (aColonneLibretto[0].equals("p5")) {
                        model.param5 = DoubleUtils.parseToNotNullable(aColonneLibretto[1]);
                        continue;
                    } else if (aColonneLibretto[0].equals("p6")) {
                        model.param6 = DoubleUtils.parseToNotNullable(aColonneLibretto[1]);
                        continue;
                    } else if (aColonneLibretto[0].equals("p7")) {
                        model.param7 = DoubleUtils.parseToNotNullable(aColonneLibretto[1]);
                        continue;
                    } else if (aColonneLibretto[0].equals("fuso_utm")) {
                        model.fusoUTM = ShortUtils.parseToNotNullable(aColonneLibretto[1]);
                        continue;
                    } else if (aColonneLibretto[0].equals("ondul_media")) {
                        model.ondulazioneMedia = DoubleUtils.parseToNotNullable(aColonneLibretto[1]);
                        continue;
                    } else if (aColonneLibretto[0].equals("tras_x")) {
                        model.tras_x = DoubleUtils.parseToNotNullable(aColonneLibretto[1]);
                        continue;
                    } else if (aColonneLibretto[0].equals("tras_y")) {
                        model.tras_y = DoubleUtils.parseToNotNullable(aColonneLibretto[1]);
                        continue;
                    } else if (aColonneLibretto[0].equals("tras_z")) {
                        model.tras_z = DoubleUtils.parseToNotNullable(aColonneLibretto[1]);
                        continue;
                    } else if (aColonneLibretto[0].equals("rotaz")) {
                        model.rotazioneZ = DoubleUtils.parseToNotNullable(aColonneLibretto[1]);
                        continue;
                    } else if (aColonneLibretto[0].equals("fatt_scala")) {
                        model.fattoreScala = DoubleUtils.parseToNotNullable(aColonneLibretto[1]);
                        continue;
                    }
                    break;
                case LAYERS:
                    if (aColonne[0].equals("layer")) {
                        String[] aColumnsLayer = takeFirst(aColonne, 5);
                        model.aLayers.add(
                                new TBRLayerModel(
                                        aColumnsLayer[1],
                                        IntegerUtils.parseToNotNullable(aColumnsLayer[2]),
                                        Boolean.parseBoolean(aColumnsLayer[3]),
                                        Boolean.parseBoolean(aColumnsLayer[4])
                                )
                        );
                        continue;
                    }
                    break;
                case PUNTI:
                    if (aColonne[0].equals("punto")) {
                        String[] aColumnsPunto = takeFirst(aColonne, 21);

                        model.aPunti.add(
                                new TBRPuntoModel(
                                        aColumnsPunto[1],
                                        aColumnsPunto[2],
                                        aColumnsPunto[3],
                                        aColumnsPunto[4],
                                        DoubleUtils.parseToNotNullable(aColumnsPunto[5]),
                                        DoubleUtils.parseToNotNullable(aColumnsPunto[6]),
                                        DoubleUtils.parseToNotNullable(aColumnsPunto[7]),
                                        DoubleUtils.parseToNotNullable(aColumnsPunto[8]),
                                        DoubleUtils.parseToNotNullable(aColumnsPunto[9]),
                                        DoubleUtils.parseToNotNullable(aColumnsPunto[10]),
                                        DoubleUtils.parseToNotNullable(aColumnsPunto[11]),
                                        DoubleUtils.parseToNotNullable(aColumnsPunto[12]),
                                        DoubleUtils.parseToNotNullable(aColumnsPunto[13]),
                                        DoubleUtils.parseToNotNullable(aColumnsPunto[14]),
                                        DoubleUtils.parseToNotNullable(aColumnsPunto[15]),
                                        IntegerUtils.parseToNotNullable(aColumnsPunto[16]),
                                        IntegerUtils.parseToNotNullable(aColumnsPunto[17]),
                                        aColumnsPunto[18],
                                        aColumnsPunto[19],
                                        aColumnsPunto[20]
                                )
                        );

                        continue;
                    }
                    break;
                case LINEA:
                    if (aColonne[0].equals("linea")) {
                        String[] aColumnsLinea = takeFirst(aColonne, 8);
                        model.aLinee.add(
                                new TBRLineaModel(
                                        aColumnsLinea[1],
                                        DoubleUtils.parseToNotNullable(aColumnsLinea[2]), // p0x
                                        DoubleUtils.parseToNotNullable(aColumnsLinea[3]), // p0y
                                        DoubleUtils.parseToNotNullable(aColumnsLinea[4]), // p0z
                                        DoubleUtils.parseToNotNullable(aColumnsLinea[5]), // p1x
                                        DoubleUtils.parseToNotNullable(aColumnsLinea[6]), // p1y
                                        DoubleUtils.parseToNotNullable(aColumnsLinea[7])  // p1z
                                )
                        );
                        continue;
                    }
                    break;
                case POLILINEA:
                    if (aColonne[0].equals("poli")) {
                        String[] aColumnsPoli = takeFirst(aColonne, 3);
                        model.aPolilinee.add(
                                new TBRPoliLineaModel(
                                        aColumnsPoli[1],
                                        IntegerUtils.parseToNotNullable(aColumnsPoli[2])
                                )
                        );
                        continue;
                    } else if (!aColonne[0].equals("dm")) {
                        int lastPoli = model.aPolilinee.size() - 1;
                        model.aPolilinee.get(lastPoli).puntiPoly.add(DoubleUtils.parseToNotNullable(aColonne[0]));
                        continue;
                    }
                    break;
                case CERCHIO:
                    if (aColonne[0].equals("cerchio")) {
                        String[] aColumnsCerchio = takeFirst(aColonne, 6);
                        model.aCerchi.add(
                                new TBRCerchioModel(
                                        aColumnsCerchio[1], // nome layer
                                        DoubleUtils.parseToNotNullable(aColumnsCerchio[2]), // pointX
                                        DoubleUtils.parseToNotNullable(aColumnsCerchio[3]), // pointY
                                        DoubleUtils.parseToNotNullable(aColumnsCerchio[4]), // pointZ
                                        DoubleUtils.parseToNotNullable(aColumnsCerchio[5]) // raggio
                                )
                        );
                    }
                    break;
                case TESTO:
                    if (aColonne[0].equals("testo")) {
                        String[] aColumnsTesto = takeFirst(aColonne, 6);
                        model.aTesto.add(
                                new TBRTestoModel(
                                        aColumnsTesto[1], // nome layer
                                        DoubleUtils.parseToNotNullable(aColumnsTesto[2]), // pointX
                                        DoubleUtils.parseToNotNullable(aColumnsTesto[3]), // pointY
                                        DoubleUtils.parseToNotNullable(aColumnsTesto[4]), // pointZ
                                        aColumnsTesto[5] // testo
                                )
                        );
                    }
                    break;
                case RASTER:
                    if (aColonne[0].equals("image")) {
                        String[] aColumnsRaster = takeFirst(aColonne, 7);
                        model.aImmaginiRaster.add(
                                new TBRImmagineRasterModel(
                                        StringUtils.parseToNotNullable(aColumnsRaster[1]), // layer
                                        DoubleUtils.parseToNotNullable(aColumnsRaster[2]), // origine_x
                                        DoubleUtils.parseToNotNullable(aColumnsRaster[3]), // origine_y
                                        DoubleUtils.parseToNotNullable(aColumnsRaster[4]), // fattore_scala_x
                                        DoubleUtils.parseToNotNullable(aColumnsRaster[5]), // fattore_scala_y
                                        StringUtils.parseToNotNullable(aColumnsRaster[6])  // nome_file
                                )
                        );
                    }
                    break;
                default:
                    break;
            }
        }

        return model;

    }

    public enum ParseSection {
        NONE, LIBRETTO, LAYERS, PUNTI, LINEA, POLILINEA, CERCHIO, TESTO, RASTER;
        public static ParseSection[] allSections() {
            return new ParseSection[]{
                    NONE, LIBRETTO, LAYERS, PUNTI, LINEA, POLILINEA, CERCHIO, TESTO, RASTER
            };
        }
    }

}
