/*
 * Replacement for the kabeja DXF library (org.kabeja:kabeja), which Maven Central does not serve.
 * Own code: reads ASCII DXF text (group code / value pairs) into the classes of this package for
 * the Parser. Sections read: TABLES (LAYER names and colors), BLOCKS and ENTITIES; entities read:
 * POINT, LINE, CIRCLE, TEXT, MTEXT, POLYLINE with VERTEX, LWPOLYLINE, INSERT, MLINE. Others are
 * skipped.
 */
package org.kabeja.dxf;

import org.kabeja.dxf.helpers.Point;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads ASCII DXF records into layers, blocks and a few entity types; kabeja's own parser also
 * keeps the HEADER variables and reads entities such as ARC, ELLIPSE, SPLINE, SOLID and HATCH, all
 * of which are dropped here.
 */
public class DXFReader {
    private static final class Group {
        final int code;
        final String value;

        Group(int code, String value) {
            this.code = code;
            this.value = value;
        }
    }

    private DXFReader() {
    }

    public static DXFDocument read(BufferedReader reader) throws IOException {
        DXFDocument document = new DXFDocument();
        String section = null;
        String table = null;
        DXFBlock block = null;
        DXFPolyline polyline = null;    // the POLYLINE whose VERTEX records follow
        boolean polyline3D = false;
        double elevation = 0;
        for (List<Group> record : records(reader)) {
            String type = record.get(0).value.trim();
            if (type.equals("EOF"))
                break;
            if (type.equals("SECTION")) {
                section = text(record, 2, "");
                continue;
            }
            if (type.equals("ENDSEC")) {
                section = null;
                continue;
            }
            if ("TABLES".equals(section)) {
                if (type.equals("TABLE"))
                    table = text(record, 2, "");
                else if (type.equals("LAYER") && "LAYER".equals(table))
                    // a negative color only means that the layer is off
                    document.layer(text(record, 2, "0")).color = Math.abs((int) number(record, 62, 7));
                continue;
            }
            boolean inBlocks = "BLOCKS".equals(section);
            if (!inBlocks && !"ENTITIES".equals(section))
                continue;
            if (inBlocks && type.equals("BLOCK")) {
                block = new DXFBlock();
                // The block's base point (codes 10, 20, 30) is not read, whereas kabeja's DXFBlock
                // keeps it as the block's reference point.
                block.name = text(record, 2, text(record, 3, ""));
                block.description = text(record, 4, "");
                continue;
            }
            if (inBlocks && type.equals("ENDBLK")) {
                if (block != null)
                    document.blocks.put(block.name, block);
                block = null;
                continue;
            }
            if (type.equals("VERTEX")) {
                int flags = (int) number(record, 70, 0);
                // spline control points and polyface face records are not drawn vertices
                if (polyline != null && (flags & 16) == 0 && (flags & 192) != 128) {
                    DXFVertex vertex = new DXFVertex();
                    vertex.x = number(record, 10, 0);
                    vertex.y = number(record, 20, 0);
                    vertex.z = polyline3D ? number(record, 30, 0) : elevation;
                    polyline.vertices.add(vertex);
                }
                continue;
            }
            if (type.equals("SEQEND")) {
                polyline = null;
                continue;
            }
            DXFEntity entity = entity(document, type, record);
            polyline = null;
            if (entity == null)
                continue;
            if (type.equals("POLYLINE")) {
                polyline = (DXFPolyline) entity;
                polyline3D = ((int) number(record, 70, 0) & 8) != 0;
                elevation = number(record, 30, 0);
            }
            if (!inBlocks)
                document.layer(entity.layerName).add(entity);
            else if (block != null)
                block.entities.add(entity);
        }
        return document;
    }

    /** The pairs grouped into records, each starting at a group code 0. */
    private static List<List<Group>> records(BufferedReader reader) throws IOException {
        List<List<Group>> records = new ArrayList<>();
        List<Group> record = null;
        int line = 0;
        String codeLine;
        while ((codeLine = reader.readLine()) != null) {
            line++;
            if (codeLine.trim().isEmpty())
                continue;
            String value = reader.readLine();
            line++;
            if (value == null)
                break;
            int code;
            try {
                code = Integer.parseInt(codeLine.trim());
            } catch (NumberFormatException e) {
                throw new IOException("Invalid DXF group code at line " + (line - 1) + ": " + codeLine);
            }
            if (code == 0) {
                record = new ArrayList<>();
                records.add(record);
            }
            if (record != null)
                record.add(new Group(code, value));
        }
        return records;
    }

    private static DXFEntity entity(DXFDocument document, String type, List<Group> record) {
        DXFEntity entity;
        switch (type) {
            case "POINT": {
                DXFPoint point = new DXFPoint(type);
                point.x = number(record, 10, 0);
                point.y = number(record, 20, 0);
                point.z = number(record, 30, 0);
                entity = point;
                break;
            }
            case "LINE": {
                DXFLine line = new DXFLine();
                line.start = point(record, 10);
                line.end = point(record, 11);
                entity = line;
                break;
            }
            case "CIRCLE": {
                DXFCircle circle = new DXFCircle();
                circle.center = point(record, 10);
                circle.radius = number(record, 40, 0);
                entity = circle;
                break;
            }
            case "TEXT":
            case "MTEXT": {
                DXFText text = new DXFText(type);
                text.insertPoint = point(record, 10);
                text.height = number(record, 40, 0);
                if (type.equals("TEXT")) {
                    text.text = text(record, 1, "");
                    text.rotation = number(record, 50, 0);
                } else {
                    // MTEXT: the 3 chunks come first, the 1 value ends the text
                    StringBuilder content = new StringBuilder();
                    for (Group group : record)
                        if (group.code == 3)
                            content.append(group.value);
                    text.text = content.append(text(record, 1, "")).toString();
                    text.rotation = has(record, 50) ? number(record, 50, 0)
                            : Math.toDegrees(Math.atan2(number(record, 21, 0), number(record, 11, 1)));
                }
                entity = text;
                break;
            }
            case "POLYLINE": {
                DXFPolyline polyline = new DXFPolyline(type);
                polyline.closed = ((int) number(record, 70, 0) & 1) != 0;
                entity = polyline;
                break;
            }
            case "LWPOLYLINE": {
                DXFPolyline polyline = new DXFPolyline(type);
                polyline.closed = ((int) number(record, 70, 0) & 1) != 0;
                double elevation = number(record, 38, 0);
                DXFVertex vertex = null;
                for (Group group : record) {
                    if (group.code == 10) {
                        vertex = new DXFVertex();
                        vertex.x = parse(group);
                        vertex.z = elevation;
                        polyline.vertices.add(vertex);
                    } else if (vertex != null && group.code == 20) {
                        vertex.y = parse(group);
                    } else if (vertex != null && group.code == 30) {
                        vertex.z = parse(group);
                    }
                }
                entity = polyline;
                break;
            }
            // Only the block name and the insertion point are read; the scale factors (41 to 43),
            // the rotation (50) and the row and column counts are ignored, though kabeja's
            // DXFInsert exposes them.
            case "INSERT": {
                DXFInsert insert = new DXFInsert(document);
                insert.blockID = text(record, 2, "");
                insert.point = point(record, 10);
                entity = insert;
                break;
            }
            case "MLINE": {
                DXFMLine mline = new DXFMLine();
                double[] vertex = null;
                double[] miter = null;
                List<List<Double>> elements = null;
                List<Double> element = null;
                for (Group group : record) {
                    switch (group.code) {
                        case 71:
                            mline.closed = ((int) parse(group) & 2) != 0;
                            break;
                        case 73:
                            mline.elementCount = (int) parse(group);
                            break;
                        case 11:
                            vertex = new double[]{parse(group), 0, 0};
                            miter = new double[3];
                            elements = new ArrayList<>();
                            element = null;
                            mline.vertices.add(vertex);
                            mline.miters.add(miter);
                            mline.parameters.add(elements);
                            break;
                        case 21:
                        case 31:
                            if (vertex != null)
                                vertex[group.code == 21 ? 1 : 2] = parse(group);
                            break;
                        case 13:
                        case 23:
                        case 33:
                            if (miter != null)
                                miter[group.code / 10 - 1] = parse(group);
                            break;
                        case 74:
                            if (elements != null) {
                                element = new ArrayList<>();
                                elements.add(element);
                            }
                            break;
                        case 41:
                            if (element != null)
                                element.add(parse(group));
                            break;
                    }
                }
                entity = mline;
                break;
            }
            default:
                return null;
        }
        // No entity keeps its own color or its extrusion direction (codes 210 to 230), both of
        // which kabeja's entities carry.
        entity.layerName = text(record, 8, "0");
        return entity;
    }

    private static boolean has(List<Group> record, int code) {
        for (int i = 1; i < record.size(); i++)
            if (record.get(i).code == code)
                return true;
        return false;
    }

    /** The first value of the code in the record (the type pair excluded), trimmed. */
    private static String text(List<Group> record, int code, String missing) {
        for (int i = 1; i < record.size(); i++)
            if (record.get(i).code == code)
                return code == 1 ? record.get(i).value : record.get(i).value.trim();
        return missing;
    }

    private static double number(List<Group> record, int code, double missing) {
        for (int i = 1; i < record.size(); i++)
            if (record.get(i).code == code)
                return parse(record.get(i));
        return missing;
    }

    private static double parse(Group group) {
        return Double.parseDouble(group.value.trim());
    }

    /** The point of the codes x, x + 10, x + 20 (e.g. 10, 20, 30). */
    private static Point point(List<Group> record, int xCode) {
        return new Point(number(record, xCode, 0), number(record, xCode + 10, 0), number(record, xCode + 20, 0));
    }
}
