package it.quatalia.tpad.Modules.Root.Modules.TopografoModule.Recharges.Parser;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Controllers.FileController;
import it.quatalia.gsark.Controllers.PathController;
import it.quatalia.gsark.Utils.ArrayUtils;
import it.quatalia.gsark.Utils.Numerics.DoubleUtils;
import it.quatalia.gsark.Utils.Numerics.IntegerUtils;
import it.quatalia.gsark.Utils.Numerics.ShortUtils;
import it.quatalia.gsark.Utils.StringUtils;
import it.quatalia.tpad.Modules.Root.Modules.TopografoModule.Recharges.Models.Cerchi.TBRCerchioModel;
import it.quatalia.tpad.Modules.Root.Modules.TopografoModule.Recharges.Models.Layers.TBRLayerModel;
import it.quatalia.tpad.Modules.Root.Modules.TopografoModule.Recharges.Models.Linee.TBRLineaModel;
import it.quatalia.tpad.Modules.Root.Modules.TopografoModule.Recharges.Models.PoliLinee.TBRPoliLineaModel;
import it.quatalia.tpad.Modules.Root.Modules.TopografoModule.Recharges.Models.Punti.TBRPuntoModel;
import it.quatalia.tpad.Modules.Root.Modules.TopografoModule.Recharges.Models.Rasters.Immagini.TBRImmagineRasterModel;
import it.quatalia.tpad.Modules.Root.Modules.TopografoModule.Recharges.Models.TBRechargeModel;
import it.quatalia.tpad.Modules.Root.Modules.TopografoModule.Recharges.Models.Testi.TBRTestoModel;

import java.io.File;

public abstract class TBRechargeParser {
    public enum RechargeSection {
        NONE,
        LIBRETTO,
        LAYERS,
        PUNTI,
        LINEA,
        POLILINEA,
        CERCHIO,
        TESTO,
        RASTER;


        public static RechargeSection[] allSections() {
            return new RechargeSection[]{NONE, LIBRETTO, LAYERS, PUNTI, LINEA, POLILINEA, CERCHIO, TESTO, RASTER};
        }
    }


    private static final String separatorRegex = "\u0001";
    private static final String lineSplitString = "\n";


    // Copies the first numElement entries of source; missing entries stay null
    public static String[] copyArray(String[] source, Integer numElement) {
        if (null == numElement || numElement < 0) numElement = 0;

        String[] copiedArray = new String[numElement];
        for (int i = 0; i < numElement; i++) {
            if (ArrayUtils.isValidIndex(source, i))
                copiedArray[i] = source[i];
        }

        return copiedArray;
    }




    @Nullable
    public static TBRechargeModel readFile(String filePath) {
        return readFile(PathController.parse(filePath));
    }


    @Nullable
    public static TBRechargeModel readFile(File file) {
        String content = FileController.read(file, 8 * 1024);
        if (StringUtils.isNullOrEmpty(content))
            return null;

        String[] lines = content.split(lineSplitString);
        if (null == lines || lines.length < 1)
            return null;

        RechargeSection currentSection = RechargeSection.NONE;
        TBRechargeModel resultModel = new TBRechargeModel();

        for (String line : lines) {
            if (StringUtils.isNullOrEmpty(line)) continue;

            String[] valuesArray = line.split(separatorRegex);
            if (null == valuesArray || valuesArray.length < 1)
                continue;

            String currentElement = valuesArray[0];


            //region Parsed Section
            if (currentElement.equals("[libretto]")) {
                currentSection = RechargeSection.LIBRETTO;
                continue;
            } else if (currentElement.equals("[layer]")) {
                currentSection = RechargeSection.LAYERS;
                continue;
            } else if (currentElement.equals("[punti]")) {
                currentSection = RechargeSection.PUNTI;
                continue;
            } else if (currentElement.equals("[linee]")) {
                currentSection = RechargeSection.LINEA;
                continue;
            } else if (currentElement.equals("[polilinee]")) {
                currentSection = RechargeSection.POLILINEA;
                continue;
            } else if (currentElement.equals("[cerchi]")) {
                currentSection = RechargeSection.CERCHIO;
                continue;
            } else if (currentElement.equals("[testi]")) {
                currentSection = RechargeSection.TESTO;
                continue;
            } else if (currentElement.equals("[raster]")) {
                currentSection = RechargeSection.RASTER;
                continue;
            }
            //endregion


            switch (currentSection) {

                case LIBRETTO: {
                    String[] parametersArray = copyArray(valuesArray, 2);

                    if (parametersArray[0].equals("titolo")) {
                        resultModel.lbnomeLibretto = StringUtils.parseToNotNullable(parametersArray[1]);
                    } else if (parametersArray[0].equals("sist_planim")) {
                        resultModel.lbsistemaPlanimetrico = IntegerUtils.parseToNotNullable(parametersArray[1]);
                    } else if (parametersArray[0].equals("sist_altim")) {
                        resultModel.lbsistemaAltimetrico = IntegerUtils.parseToNotNullable(parametersArray[1]);
                    } else if (parametersArray[0].equals("gnss_ingr")) {
                        resultModel.lbGnssIngresso = IntegerUtils.parseToNotNullable(parametersArray[1]);
                    } else if (parametersArray[0].equals("p1")) {
                        resultModel.param1 = DoubleUtils.parseToNotNullable(parametersArray[1]);
                    } else if (parametersArray[0].equals("p2")) {
                        resultModel.param2 = DoubleUtils.parseToNotNullable(parametersArray[1]);
                    } else if (parametersArray[0].equals("p3")) {
                        resultModel.param3 = DoubleUtils.parseToNotNullable(parametersArray[1]);
                    } else if (parametersArray[0].equals("p4")) {
                        resultModel.param4 = DoubleUtils.parseToNotNullable(parametersArray[1]);
                    } else if (parametersArray[0].equals("p5")) {
                        resultModel.param5 = DoubleUtils.parseToNotNullable(parametersArray[1]);
                    } else if (parametersArray[0].equals("p6")) {
                        resultModel.param6 = DoubleUtils.parseToNotNullable(parametersArray[1]);
                    } else if (parametersArray[0].equals("p7")) {
                        resultModel.param7 = DoubleUtils.parseToNotNullable(parametersArray[1]);
                    } else if (parametersArray[0].equals("fuso_utm")) {
                        resultModel.fusoUTM = ShortUtils.parseToNotNullable(parametersArray[1]);
                    } else if (parametersArray[0].equals("ondul_media")) {
                        resultModel.ondulazioneMedia = DoubleUtils.parseToNotNullable(parametersArray[1]);
                    } else if (parametersArray[0].equals("tras_x")) {
                        resultModel.tras_x = DoubleUtils.parseToNotNullable(parametersArray[1]);
                    } else if (parametersArray[0].equals("tras_y")) {
                        resultModel.tras_y = DoubleUtils.parseToNotNullable(parametersArray[1]);
                    } else if (parametersArray[0].equals("tras_z")) {
                        resultModel.tras_z = DoubleUtils.parseToNotNullable(parametersArray[1]);
                    } else if (parametersArray[0].equals("rotaz")) {
                        resultModel.rotazioneZ = DoubleUtils.parseToNotNullable(parametersArray[1]);
                    } else if (parametersArray[0].equals("fatt_scala")) {
                        resultModel.fattoreScala = DoubleUtils.parseToNotNullable(parametersArray[1]);
                    }


                    break;
                }

                case LAYERS: {
                    if (currentElement.equals("layer")) {
                        String[] parameterArray = copyArray(valuesArray, 5);
                        resultModel.aLayers.add(new TBRLayerModel(parameterArray[1], IntegerUtils.parseToNotNullable(parameterArray[2]), Boolean.parseBoolean(parameterArray[3]), Boolean.parseBoolean(parameterArray[4])));
                    }
                    break;
                }

                case PUNTI: {
                    if (currentElement.equals("punto")) {
                        String[] parameterArray = copyArray(valuesArray, 21);

                        TBRPuntoModel punto = new TBRPuntoModel(parameterArray[1], parameterArray[2],
                                parameterArray[3], parameterArray[4], DoubleUtils.parseToNotNullable(parameterArray[5]),
                                DoubleUtils.parseToNotNullable(parameterArray[6]), DoubleUtils.parseToNotNullable(parameterArray[7]),
                                DoubleUtils.parseToNotNullable(parameterArray[8]), DoubleUtils.parseToNotNullable(parameterArray[9]),
                                DoubleUtils.parseToNotNullable(parameterArray[10]), DoubleUtils.parseToNotNullable(parameterArray[11]),
                                DoubleUtils.parseToNotNullable(parameterArray[12]), DoubleUtils.parseToNotNullable(parameterArray[13]),
                                DoubleUtils.parseToNotNullable(parameterArray[14]), DoubleUtils.parseToNotNullable(parameterArray[15]),
                                IntegerUtils.parseToNotNullable(parameterArray[16]), IntegerUtils.parseToNotNullable(parameterArray[17]),
                                parameterArray[18], parameterArray[19], parameterArray[20]);

                        resultModel.aPunti.add(punto);

                    }
                    break;
                }

                case LINEA:
                    if (currentElement.equals("linea")) {
                        String[] parametersArray = copyArray(valuesArray, 8);
                        TBRLineaModel modelLinea = new TBRLineaModel(parametersArray[1], DoubleUtils.parseToNotNullable(parametersArray[2]),
                                DoubleUtils.parseToNotNullable(parametersArray[3]), DoubleUtils.parseToNotNullable(parametersArray[4]),
                                DoubleUtils.parseToNotNullable(parametersArray[5]), DoubleUtils.parseToNotNullable(parametersArray[6]),
                                DoubleUtils.parseToNotNullable(parametersArray[7]));
                        resultModel.aLinee.add(modelLinea);

                    }


                    break;
                case POLILINEA:
                    if (currentElement.equals("poli")) {
                        String[] parametersArray = copyArray(valuesArray, 3);
                        TBRPoliLineaModel poliLineaModel = new TBRPoliLineaModel(parametersArray[1], IntegerUtils.parseToNotNullable(parametersArray[2]));
                        resultModel.aPolilinee.add(poliLineaModel);
                    } else if (!currentElement.equals("dm")) {
                        // Vertex coordinate of the last declared polyline
                        resultModel.aPolilinee.get(resultModel.aPolilinee.size() - 1).puntiPoly.add(DoubleUtils.parseToNotNullable(currentElement));

                    }
                    break;

                case CERCHIO:
                    if (currentElement.equals("cerchio")) {
                        String[] parametersArray = copyArray(valuesArray, 6);
                        TBRCerchioModel modelCerchio = new TBRCerchioModel(parametersArray[1], DoubleUtils.parseToNotNullable(parametersArray[2]), DoubleUtils.parseToNotNullable(parametersArray[3]),
                                DoubleUtils.parseToNotNullable(parametersArray[4]), DoubleUtils.parseToNotNullable(parametersArray[5]));

                        resultModel.aCerchi.add(modelCerchio);

                    }

                    break;
                case TESTO:
                    if (currentElement.equals("testo")) {
                        String[] parametersArray = copyArray(valuesArray, 6);
                        TBRTestoModel modelTesto = new TBRTestoModel(parametersArray[1], DoubleUtils.parseToNotNullable(parametersArray[2]),
                                DoubleUtils.parseToNotNullable(parametersArray[3]), DoubleUtils.parseToNotNullable(parametersArray[4]),
                                parametersArray[5]);

                        resultModel.aTesto.add(modelTesto);
                    }
                    break;

                case RASTER:
                    if (currentElement.equals("image")) {
                        String[] parametersArray = copyArray(valuesArray, 7);
                        TBRImmagineRasterModel modelImg = new TBRImmagineRasterModel(
                                StringUtils.parseToNotNullable(parametersArray[1]),
                                DoubleUtils.parseToNotNullable(parametersArray[2]),
                                DoubleUtils.parseToNotNullable(parametersArray[3]),
                                DoubleUtils.parseToNotNullable(parametersArray[4]),
                                DoubleUtils.parseToNotNullable(parametersArray[5]),
                                StringUtils.parseToNotNullable(parametersArray[6]));

                        resultModel.aImmaginiRaster.add(modelImg);

                    }


                    break;
                case NONE:
                    break;


            }

        }


        return resultModel;
    }
}
