package it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Utils.Geometrics;

import android.util.Log;

import androidx.annotation.Nullable;

import it.quatalia.gsark.Utils.Numerics.DoubleUtils;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Circles.Circle3DGmtModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Lines.Line2DGmtModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Points.Point2DGmtModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Points.Point3DGmtModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.PolyLines.PolyLine2DGmtModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Geometrics.Rectangles.Rectangle2DGmtModel;
import it.quatalia.tpad.Modules.Branches._1_21_9_22.Modules.CADModule.Models.Topographics.Point2DTpgModel;

/***
 * La <b>GeometricUtils</b> contiene tutte le funzioni geometriche calcolabili tramite algoritmi già prestabiliti.
 */
public abstract class GeometricUtils
{
    /***
     * Restituisce l'area di un poligono.
     * @param points sono i vertici del poligono definiti sempre con posizioni relative cartesiane.
     * @return Restituisce il valore dell'area del poligono.
     */
    public static double calcAreaOfPolygon(Point2DTpgModel[] points)
    {
        double area = 0;

        // One or two points also give 0 without this check, since their terms cancel; only null or
        // empty input returns early.
        if (points == null || points.length < 1)
        {
            return area;
        }

        // Shoelace formula: j trails i and starts at the last vertex, so the closing edge from
        // last to first is included. For the square (0,0),(2,0),(2,2),(0,2) the terms are 0, 0,
        // -8, 0; the sum -8 halves to -4, and the result is 4.
        int j = points.length - 1;
        for (int i = 0; i < points.length; j = i++)
        {
            Point3DGmtModel p1 = points[j].getCartesianPoint();
            Point3DGmtModel p2 = points[i].getCartesianPoint();

            area += (p1.getX() + p2.getX()) * (p1.getY() - p2.getY());
        }

        // The sign depends on whether the vertices run clockwise or counter-clockwise; abs makes
        // both orders give the same area.
        area /= 2;
        return Math.abs(area);
    }


    /***
     * Consente di recuperare il punto medio calcolato tramite i punti medi forniti in input.
     * @param points Rappresenta i punti dai quali si deve calcolare il punto medio.
     * @return In output si riceverà il punto medio calcolato tramite i vari punti medi.
     */
    @Nullable
    public static Point3DGmtModel calcAveragePoint(Point3DGmtModel[] points)
    {
        if (points == null || points.length < 1)
            return null;

        // Component-wise mean: (0,0,0) and (2,4,6) give (1,2,3).
        Point3DGmtModel averagePoint = new Point3DGmtModel();
        int count = 0;
        for (int p = 0; p < points.length; p++)
        {
            if (points[p] == null)
                continue;
            averagePoint.setX(averagePoint.getX() + points[p].getX());
            averagePoint.setY(averagePoint.getY() + points[p].getY());
            averagePoint.setZ(averagePoint.getZ() + points[p].getZ());
            count++;
        }

        averagePoint.setX(averagePoint.getX() / Math.max(count, 1));
        averagePoint.setY(averagePoint.getY() / Math.max(count, 1));
        averagePoint.setZ(averagePoint.getZ() / Math.max(count, 1));

        return averagePoint;
    }


    /***
     * Consente di recuperare il calcolo della distanza tra i due punti ricevuti in input. Rammentando
     * che i punti possono essere sia in 2D che in 3D quindi prestare attenzione ai risultati.
     *
     * @param firstPoint Rappresenta il primo punto.
     * @param secondPoint Rappresenta il secondo punto.
     * @return Il risultato del calcolo usando come base l'algoritmo di Pitagora.
     */
    public static double calcDistanceUsingPitagora(Point2DTpgModel firstPoint, Point2DTpgModel secondPoint)
    {
        if (firstPoint == null || secondPoint == null)
        {
            return 0d;
        }
        // The argument order is swapped here, which does not change the result because distance is
        // symmetric. A null point yields 0, the same value as two coincident points.
        Point3DGmtModel point1 = secondPoint.getCartesianPoint();
        Point3DGmtModel point2 = firstPoint.getCartesianPoint();
        return calcDistanceUsingPitagora(point2.getX(), point2.getY(), point1.getX(), point1.getY());
    }


    /***
     * Consente di recuperare la distanza minima tra il punto fornito in input e la retta.
     *
     * @param line Rappresenta la retta.
     * @param point Rappresenta il punto.
     * @return In output si riceverà una indicazione numerica.
     */
    public static double calcMinimumDistanceOfLineFromPoint(Line2DGmtModel line, Point2DGmtModel point)
    {
        if (point == null || line == null)
        {
            return 0d;
        }

        // Bounding box of the segment.
        Point2DGmtModel point0 = line.getPoint0(), point1 = line.getPoint1();
        double minX = Math.min(point0.getX(), point1.getX());
        double maxX = Math.max(point0.getX(), point1.getX());
        double minY = Math.min(point0.getY(), point1.getY());
        double maxY = Math.max(point0.getY(), point1.getY());

        //Distanza di ogni punto della linea con quello fornito in input.
        double distance0 = calcDistanceUsingPitagora(point0, point);
        double distance1 = calcDistanceUsingPitagora(point1, point);

        // If the point's projection falls within the segment, the perpendicular
        // distance to the infinite line is used; otherwise the nearer endpoint distance is used.
        double dx = point1.getX() - point0.getX(), dy = point1.getY() - point0.getY();
        double t = ((point.getX() - point0.getX()) * dx + (point.getY() - point0.getY()) * dy) / (dx * dx + dy * dy);
        if (0d <= t && t <= 1d)
        {
            //d1 = distanza 0 alla 1, d2 = distanza 0 al punto, d3 = distanza 1 al punto
            double d1 = calcDistanceUsingPitagora(point0, point1);
            double d2 = distance0;
            double d3 = distance1;

            // Heron's formula: p is the semi-perimeter of the triangle (endpoint0, endpoint1,
            // point), and height = 2·area / base. For segment (0,0)-(4,0) and point (2,3): d1=4,
            // d2=d3≈3.606, p≈5.606, area≈6, result 12/4 = 3.
            double p = (d1+d2+d3)/2;
            double area = Math.sqrt( Math.max(0, p*(p-d1)*(p-d2)*(p-d3)) );

            // d1 is the segment length, so a zero-length segment divides by zero here;
            // isLineIntersectingPoint checks the length before calling.
            return (2 * area) / d1;
        }
        else
        {
            return Math.min(distance0, distance1);
        }
    }


    /***
     * Restituisce il perimetro di un poligono.
     * @param points sono i vertici del poligono definiti sempre con posizioni relative cartesiane.
     * @return Restituisce il valore del perimetro del poligono.
     */
    public static double calcPerimeterOfPolygon(Point2DTpgModel[] points)
    {
        double perimeter = 0;
        if (points == null || points.length < 1)
        {
            return perimeter;
        }
        // Sums the open chain p0→p1→…→last. An edge back to the first point is counted only if the
        // caller repeats that point at the end. A single point gives 0.
        for (int p = 0; p < points.length - 1; p++)
        {
            perimeter += DoubleUtils.parseToNotNullable(points[p].calcDistanceFromPoint(points[p+1]));
        }

        perimeter = Math.abs(perimeter);
        return perimeter;
    }


    /***
     * Consente di recuperare il punto di intersezione tra due linee fornendo 4 punti come in input.
     * @param pointA Rappresenta il punto iniziale della prima retta.
     * @param pointB Rappresenta il punto finale della prima retta.
     * @param pointC Rappresenta il punto iniziale della seconda retta.
     * @param pointD Rappresenta il punto finale della seconda retta.
     * @return Risponde il punto di intersezione.
     */
    public static Point2DGmtModel getIntersectionPointOfFourPoints(Point2DGmtModel pointA, Point2DGmtModel pointB, Point2DGmtModel pointC, Point2DGmtModel pointD)
    {
        // Line AB represented as firstA*x + firstB*y = firstC
        double firstA = pointB.getY() - pointA.getY();
        double firstB = pointA.getX() - pointB.getX();
        double firstC = firstA*(pointA.getX()) + firstB*(pointA.getY());

        // Line CD represented as secondA*x + secondB*y = secondC
        double secondA = pointD.getY() - pointC.getY();
        double secondB = pointC.getX() - pointD.getX();
        double secondC = secondA*(pointC.getX())+ secondB*(pointC.getY());

        // Cramer's rule on the two line equations. These are infinite lines, not segments, so the
        // result may lie outside both segments.
        double determinant = firstA*secondB - secondA*firstB;

        // A zero determinant means the lines are parallel or coincident; in that case the method
        // returns null.
        if (determinant == 0)
        {
            // The lines are parallel.
            Log.e("Intersezione 4 punti","Impossibile effettuare l'intersezione. Il determinante è 0");
            return null;
        }
        else
        {
            Point2DGmtModel intersectionPoint = new Point2DGmtModel();
            // Example: A(0,0), B(2,2), C(0,2), D(2,0) give determinant -8 and the point (1,1).
            intersectionPoint.setX((secondB*firstC - firstB*secondC)/determinant);
            intersectionPoint.setY((firstA*secondC - secondA*firstC)/determinant);
            return intersectionPoint;
        }
    }


    /***
     * Restituisce un valore true nel caso in cui la retta incroci il circolo fornito in input, altrimenti false.
     * @param line @line rappresenta la linea in 2D.
     * @param circle @point rappresenta il punto da controllare.
     * @return Restituisce true nel caso in cui la linea incrocia un punto, altrimenti false.
     */
    public static boolean isLineIntersectingCircle(Line2DGmtModel line, Circle3DGmtModel circle)
    {
        if (circle == null)
            return false;

        // The line counts as crossing when its distance from the centre is at most the circle's
        // own radius.
        return isLineIntersectingPoint(line, circle.getCenterPoint(), circle.getRadius());
    }


    /***
     * Consente di validare se i due segmenti in input si intersecano.
     *
     * @param line1 Rappresenta la prima retta.
     * @param line2 Rappresenta la seconda retta.
     * @return In output si riceverà un valore di verità se si interseca, altrimenti false.
     */
    public static boolean isLineIntersectingLine(Line2DGmtModel line1, Line2DGmtModel line2)
    {
        if (line1 == null || line2 == null)
        {
            return false;
        }
        // unu and doi are the first segment's endpoints; tri and patru are the second segment's
        // endpoints.
        Point2DGmtModel unu = line1.getPoint0(), doi = line1.getPoint1();
        Point2DGmtModel tri = line2.getPoint0(), patru = line2.getPoint1();
        double deltaY1 = doi.getY() - unu.getY();
        double deltaX1 = doi.getX() - unu.getX();
        double deltaY2 = patru.getY() - tri.getY();
        double deltaX2 = patru.getX() - tri.getX();
        // Cross product of the two direction vectors. Zero means parallel, so collinear
        // overlapping segments also report false.
        double denominator = deltaX1 * deltaY2 + -deltaX2 * deltaY1;
        if (denominator == 0)
        {
            //Parallel or colinear
            return false;
        }
        // Parametri dell'intersezione lungo i due segmenti: devono essere entrambi in [0, 1].
        double t = ((unu.getY() - tri.getY()) * deltaX1 + (unu.getX() - tri.getX()) * -deltaY1) / denominator;
        // t is the parameter along the second segment and s along the first. Touching at an
        // endpoint gives 0 or 1 and counts as intersecting.
        double s = ((unu.getY() - tri.getY()) * deltaX2 - (unu.getX() - tri.getX()) * deltaY2) / denominator;
        return t >= 0 && t <= 1 && s >= 0 && s <= 1;
    }


    /***
     * Restituisce un valore true nel caso in cui la retta incroci il punto fornito in input, altrimenti false.
     * @param line @line rappresenta la linea in 2D.
     * @param point @point rappresenta il punto da controllare.
     * @param radius il raggio è una frazione che amplia il circolo del punto.
     * @return Restituisce true nel caso in cui la linea incrocia un punto, altrimenti false.
     */
    public static boolean isLineIntersectingPoint(Line2DGmtModel line, Point2DGmtModel point, Double radius)
    {
        if (line == null || point == null)
            return false;

        radius = DoubleUtils.parseToNotNullable(radius);
        // A zero-length segment returns false before calcMinimumDistanceOfLineFromPoint, which
        // divides by the segment length.
        double lineDistance = calcDistanceUsingPitagora(line.getPoint0(), line.getPoint1());
        if (lineDistance <= 0d)
            return false;
        double lineDistanceFromPoint = calcMinimumDistanceOfLineFromPoint(line, point);

        // Comparing squares makes a negative radius behave like its absolute value. A distance
        // exactly equal to the radius counts as touching.
        return (Math.pow(lineDistanceFromPoint, 2) <= Math.pow(radius, 2));
    }


    /***
     * Consente di validare se il punto della forma in input interseca il punto fornito in input
     * , rammentando che si può intervenire in 2D o in 3D. Quest'ultima raccomandazione è fondamentali
     * per l'esattezza del risultato.
     *
     * @param geometricPoint Rappresenta il punto geometrico come forma.
     * @param point Rappresenta il punto da validare.
     * @param radius Rappresenta una frazione che amplia il circolo del punto geometrico.
     * @return In output si riceverà un valore di verità.
     */
    public static boolean isPointIntersectingPoint(Point2DGmtModel geometricPoint, Point2DGmtModel point, Double radius)
    {
        if (geometricPoint == null || point == null)
        {
            return false;
        }
        radius = DoubleUtils.parseToNotNullable(radius);
        // Axis-aligned square test, not a circle. With radius 1, an offset of (1,1), about 1.41
        // away, still matches. Edges are inclusive.
        return  geometricPoint.getX() - radius <= point.getX() &&
                point.getX() <= geometricPoint.getX() + radius &&
                geometricPoint.getY() - radius <= point.getY() &&
                point.getY() <= geometricPoint.getY() + radius;
    }


    /***
     * Consente di validare se la polilinea interseca il punto fornito in input.
     *
     * @param polyLine Rappresenta la polilinea.
     * @param point Rappresenta il punto da validare.
     * @param radius Rappresenta una frazone che consente di usare una estensione della linea.
     * @return In output si riceverà un valore di verità.
     */
    public static boolean isPolyLineIntersectingPoint(PolyLine2DGmtModel polyLine, Point2DGmtModel point, Double radius)
    {
        if (polyLine == null || point == null)
        {
            return false;
        }

        Line2DGmtModel[] lines = polyLine.toLinesArray();
        if (lines == null || lines.length < 1)
        {
            return false;
        }

        // Returns true as soon as any segment is within radius. Null segments are skipped, and an
        // empty polyline gives false.
        for (Line2DGmtModel line : lines)
        {
            if (line == null)
                continue;
            if (isLineIntersectingPoint(line, point, radius))
            {
                return true;
            }
        }

        return false;
    }


    /***
     * Restituisce un valore true nel caso in cui il rettangolo incroci il circolo fornito in input, altrimenti false.
     * @param rectangle @rectangle è il rettangolo.
     * @param circle @point rappresenta il punto da controllare.
     * @return Restituisce true nel caso in cui la linea incrocia un punto, altrimenti false.
     */
    public static boolean isRectangleIntersectingCircle(Rectangle2DGmtModel rectangle, Circle3DGmtModel circle)
    {
        // No extra radius, so only the circle's own radius applies.
        return isRectangleIntersectingCircle(rectangle,circle,null);
    }


    /***
     * Consente di validare se il rettangolo della forma in input interseca la retta fornita in input
     * , rammentando che si può intervenire in 2D o in 3D. Quest'ultima raccomandazione è fondamentali
     * per l'esattezza del risultato.
     *
     * @param rectangle Rappresenta il rettangolo come forma.
     * @param line Rappresenta la linea da validare.
     * @return In output si riceverà un valore di verità.
     */
    public static boolean isRectangleIntersectingLine(Rectangle2DGmtModel rectangle, Line2DGmtModel line)
    {
        if (rectangle == null || line == null)
        {
            return false;
        }
        // The endpoint test catches a segment lying wholly inside, which crosses no edge. The edge
        // test then catches segments that pass through with both ends outside.
        if (isRectangleIntersectingPoint(rectangle, line.getPoint0()) ||
                isRectangleIntersectingPoint(rectangle, line.getPoint1()))
        {
            return true;
        }

        Line2DGmtModel[] rLines = rectangle.getLines();
        if (rLines == null || rLines.length < 1)
        {
            return false;
        }

        for (Line2DGmtModel rLine : rLines)
        {
            if (isLineIntersectingLine(rLine, line))
            {
                return true;
            }
        }

        return false;
    }


    /***
     * Consente di validare se il rettangolo della forma in input interseca il punto fornito in input
     * , rammentando che si può intervenire in 2D o in 3D. Quest'ultima raccomandazione è fondamentali
     * per l'esattezza del risultato.
     *
     * @param rectangle Rappresenta il rettangolo come forma.
     * @param point Rappresenta il punto da validare.
     * @return In output si riceverà un valore di verità.
     */
    public static boolean isRectangleIntersectingPoint(Rectangle2DGmtModel rectangle, Point2DGmtModel point)
    {
        // No widening, so the point must lie within the rectangle's own bounds.
        return isRectangleIntersectingPoint(rectangle, point, null);
    }


    /***
     * Consente di validare se il rettangolo della forma in input interseca la polilinea fornita in input
     * , rammentando che si può intervenire in 2D o in 3D. Quest'ultima raccomandazione è fondamentali
     * per l'esattezza del risultato.
     *
     * @param rectangle Rappresenta il rettangolo come forma.
     * @param polyLine Rappresenta la polilinea da validare.
     * @return In output si riceverà un valore di verità.
     */
    public static boolean isRectangleIntersectingPolyLine(Rectangle2DGmtModel rectangle, PolyLine2DGmtModel polyLine)
    {
        if (rectangle == null || polyLine == null)
        {
            return false;
        }

        Line2DGmtModel[] pLines = polyLine.toLinesArray();
        if (pLines == null || pLines.length < 1)
        {
            return false;
        }

        //Prima si controlla se i punti della polilinea sono nel rettangolo.
        for (int p = 0; p < pLines.length; p++)
        {
            if (pLines[p] == null)
            {
                continue;
            }
            // Any polyline endpoint inside the rectangle is enough, in the same two-phase order as
            // isRectangleIntersectingLine.
            if (isRectangleIntersectingPoint(rectangle, pLines[p].getPoint0()) ||
                    isRectangleIntersectingPoint(rectangle, pLines[p].getPoint1()))
            {
                return true;
            }
        }

        // Se non ci sono punti, vuol dire che la polilinea non è dentro al rettangolo.
        // Allora bisogna verificare se le linee del rettangolo hanno intersezioni con la polilinea.
        Line2DGmtModel[] rLines = rectangle.getLines();
        if (rLines == null || rLines.length < 1)
        {
            return false;
        }

        // Every rectangle edge is tested against every polyline segment, so the worst case is
        // edges × segments tests.
        for (Line2DGmtModel rLine : rLines)
        {
            for (int p = 0; p < pLines.length; p++)
            {
                if (pLines[p] == null)
                {
                    continue;
                }
                if (isLineIntersectingLine(rLine, pLines[p]))
                {
                    return true;
                }
            }
        }

        return false;
    }


    /***
     * Consente di validare se il rettangolo della forma in input interseca l'altro rettangolo fornito in input
     * , rammentando che si possono intervenire in 2D o in 3D. Quest'ultima raccomandazione è fondamentali
     * per l'esattezza del risultato.
     *
     * @param rectangle Rappresenta il rettangolo come forma.
     * @param rectangle2 Rappresenta il rettangolo da validare.
     * @return In output si riceverà un valore di verità.
     */
    public static boolean isRectangleIntersectingRectangle(Rectangle2DGmtModel rectangle, Rectangle2DGmtModel rectangle2)
    {
        if (rectangle == null || rectangle2 == null)
        {
            return false;
        }

        //Dai vertici si verifica se sono contenuti nel primo rettangolo.
        Point2DGmtModel[] vertexsR2 = rectangle2.getVertexs();
        // A vertex of the second rectangle inside the first means overlap; otherwise its edges are
        // tested against the first rectangle.
        for (int p = 0; p < vertexsR2.length; p++)
        {
            if (vertexsR2[p] == null)
            {
                continue;
            }
            if (isRectangleIntersectingPoint(rectangle, vertexsR2[p]))
            {
                return true;
            }
        }

        // A vertex of the first rectangle inside the second also means overlap.
        Point2DGmtModel[] vertexsR1 = rectangle.getVertexs();
        for (int p = 0; p < vertexsR1.length; p++)
        {
            if (vertexsR1[p] != null && isRectangleIntersectingPoint(rectangle2, vertexsR1[p]))
            {
                return true;
            }
        }

        //Dalle linee si verifica se il primo rettangolo ha intersezioni con esse.
        Line2DGmtModel[] linesR2 = rectangle2.getLines();
        for (int l = 0; l < linesR2.length; l++)
        {
            if (linesR2[l] == null)
            {
                continue;
            }
            if (isRectangleIntersectingLine(rectangle, linesR2[l]))
            {
                return true;
            }
        }

        return false;
    }


    /***
     * Restituisce un valore true nel caso in cui la retta incroci il punto fornito in input, altrimenti false.
     * @param line @line rappresenta la linea in 2D.
     * @param circle @point rappresenta il punto da controllare.
     * @param radius il raggio è una frazione che amplia il circolo del punto.
     * @return Restituisce true nel caso in cui la linea incrocia un punto, altrimenti false.
     */
    public static boolean isLineIntersectingCircle(Line2DGmtModel line, Circle3DGmtModel circle, Double radius)
    {
        if (circle == null)
            return false;

        // Uses the larger of the circle's radius and the extra radius, so the extra value can
        // widen the tolerance but never shrink it below the circle.
        return isLineIntersectingPoint(line, circle.getCenterPoint(), Math.max(circle.getRadius(), DoubleUtils.parseToNotNullable(radius)));
    }


    /***
     * Restituisce un valore true nel caso in cui il rettangolo incroci il punto fornito in input, altrimenti false.
     * @param rectangle @rectangle è il rettangolo.
     * @param circle @point rappresenta il punto da controllare.
     * @return Restituisce true nel caso in cui la linea incrocia un punto, altrimenti false.
     */
    public static boolean isRectangleIntersectingCircle(Rectangle2DGmtModel rectangle, Circle3DGmtModel circle, Double radius)
    {
        if (circle == null)
            return false;

        // Same max rule as for lines. The circle reduces to its centre, and the rectangle is
        // widened by that amount on every side, so the corners reach farther than a true circle
        // would.
        return isRectangleIntersectingPoint(rectangle, circle.getCenterPoint(), Math.max(circle.getRadius(), DoubleUtils.parseToNotNullable(radius)));
    }


    /***
     * Consente di validare se il rettangolo della forma in input interseca il punto fornito in input
     * , rammentando che si può intervenire in 2D o in 3D. Quest'ultima raccomandazione è fondamentali
     * per l'esattezza del risultato.
     *
     * @param rectangle Rappresenta il rettangolo come forma.
     * @param point Rappresenta il punto da validare.
     * @param radius Rappresenta una frazione che amplia l'area del rettangolo.
     * @return In output si riceverà un valore di verità.
     */
    public static boolean isRectangleIntersectingPoint(Rectangle2DGmtModel rectangle, Point2DGmtModel point, Double radius)
    {
        if (rectangle == null || point == null)
        {
            return false;
        }

        radius = DoubleUtils.parseToNotNullable(radius);
        // Assumes the north-east point holds the larger x and y and the south-west point the
        // smaller ones. The box is widened by radius on every side, with inclusive bounds.
        Point2DGmtModel ntPt = rectangle.getNordEstPoint(), stPt = rectangle.getSouthWestPoint();
        return (
                stPt.getX() - radius <= point.getX() &&
                point.getX() <= ntPt.getX() + radius &&
                stPt.getY() - radius <= point.getY() &&
                point.getY() <= ntPt.getY() + radius
        );
    }


    /***
     * Consente di recuperare la distanza calcolata tramite i due punti in input.
     * @param firstPoint Rappresenta il primo punto.
     * @param secondPoint Rappresenta il secondo punto.
     * @return In outpu si riceverà il calcolo dell'algoritmo Pitagora per calcolare la distanza tra i due punti.
     */
    public static double calcDistanceUsingPitagora(Point2DGmtModel firstPoint, Point2DGmtModel secondPoint)
    {
        if (firstPoint == null || secondPoint == null)
        {
            return 0d;
        }
        return calcDistanceUsingPitagora(firstPoint.getX(), firstPoint.getY(), secondPoint.getX(), secondPoint.getY());
    }


    /***
     * Consente di recuperare la distanza calcolata tramite i due punti in input.
     * @param firstPoint Rappresenta il primo punto.
     * @param secondPoint Rappresenta il secondo punto.
     * @return In outpu si riceverà il calcolo dell'algoritmo Pitagora per calcolare la distanza tra i due punti.
     */
    public static double calcDistanceUsingPitagora(Double firstPoint, Double secondPoint)
    {
        // One-dimensional distance along x: 3 and 7 give 4.
        return calcDistanceUsingPitagora(firstPoint, 0d, secondPoint,0d);
    }


    /***
     * Consente di recuperare la distanza calcolata tramite le coordinate dei due punti in input.
     * @param x1 Rappresenta la coordinata x del primo punto.
     * @param y1 Rappresenta la coordinata y del primo punto.
     * @param x2 Rappresenta la coordinata x del secondo punto.
     * @param y2 Rappresenta la coordinata y del secondo punto.
     * @return In outpu si riceverà il calcolo dell'algoritmo Pitagora per calcolare la distanza tra i due punti.
     */
    public static double calcDistanceUsingPitagora(Double x1, Double y1, Double x2, Double y2)
    {
        x1 = DoubleUtils.parseToNotNullable(x1);
        y1 = DoubleUtils.parseToNotNullable(y1);
        x2 = DoubleUtils.parseToNotNullable(x2);
        y2 = DoubleUtils.parseToNotNullable(y2);

        // Euclidean distance: (0,0) to (3,4) gives 5.
        return Math.sqrt(
                Math.pow(x2 - x1, 2) +
                Math.pow(y2 - y1, 2)
        );
    }


    /***
     * Consente di validare se il punto della forma in input interseca il circolo fornito in input
     * , rammentando che si può intervenire in 2D o in 3D. Quest'ultima raccomandazione è fondamentali
     * per l'esattezza del risultato.
     *
     * @param point Rappresenta il punto come forma.
     * @param circle Rappresenta il circolo da validare.
     * @param radius Rappresenta una frazione da applicare al punto e al circolo.
     * @return In output si riceverà un valore di verità.
     */
    public static boolean isPointIntersectingCircle(Point2DGmtModel point, Circle3DGmtModel circle, Double radius)
    {
        if (circle == null)
            return false;

        // Delegates to the box test, so the match area is a square of half-side max(circle radius,
        // radius) around the centre.
        return isPointIntersectingPoint(point, circle.getCenterPoint(), Math.max(circle.getRadius(), DoubleUtils.parseToNotNullable(radius)));
    }


    /***
     * Consente di verificare se la retta incrocia troppo vicino il punto fornito in input. Rammentando
     * che la retta e il punto possono essere in 2D o 3D, quindi occorre fare attenzione ai fattori utilizzati per
     * far tornare il calcolo.
     *
     * @param point Rappresenta il punto da validare.
     * @param line Rappresenta la retta.
     * @param radius Rappresenta zwei ampliamenti da aggiungere.
     * @return In output si riceverà un flag di verità se avviene l'intersezione, altrimenti false.
     */
    public static boolean isPointIntersectingLine(Point2DGmtModel point, Line2DGmtModel line, Double radius)
    {
        // The same test as isLineIntersectingPoint with the arguments in the opposite order.
        return isLineIntersectingPoint(line, point, radius);
    }

    /***
     * Consente di verificare se la polilinea incrocia troppo vicino il punto fornito in input. Rammentando
     * che la polilinea e il punto possono essere in 2D o 3D, quindi occorre fare attenzione ai fattori utilizzati per
     * far tornare il calcolo.
     *
     * @param point Rappresenta il punto da validare.
     * @param polyLine Rappresenta la polilinea.
     * @param radius Rappresenta zwei ampliamenti da aggiungere.
     * @return In output si riceverà un flag di verità se avviene l'intersezione, altrimenti false.
     */
    public static boolean isPointIntersectingPolyLine(Point2DGmtModel point, PolyLine2DGmtModel polyLine, Double radius)
    {
        // The same test as isPolyLineIntersectingPoint with the arguments in the opposite order.
        return isPolyLineIntersectingPoint(polyLine, point, radius);
    }


    /***
     * Consente di validare se la polilinea della forma in input interseca il circolo fornito in input
     * , rammentando che si può intervenire in 2D o in 3D. Quest'ultima raccomandazione è fondamentali
     * per l'esattezza del risultato.
     *
     * @param polyLine Rappresenta la polilinea come forma.
     * @param circle Rappresenta il circolo da validare.
     * @param radius Rappresenta una frazione che amplia l'area del rettangolo.
     * @return In output si riceverà un valore di verità.
     */
    public static boolean isPolyLineIntersectingCircle(PolyLine2DGmtModel polyLine, Circle3DGmtModel circle, Double radius)
    {
        if (circle == null)
            return false;

        // Same max rule; any polyline segment within that distance of the centre counts.
        return isPolyLineIntersectingPoint(polyLine, circle.getCenterPoint(), Math.max(circle.getRadius(), DoubleUtils.parseToNotNullable(radius)));
    }
}
