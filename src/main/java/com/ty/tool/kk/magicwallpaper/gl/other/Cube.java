/*
 * Draws a wireframe cube on a View. Eight corners of a ±1 cube are rotated, projected to screen
 * points around the view centre and joined by twelve edges. Front corners that fall inside the
 * projected back outline send their edges to a dashed path, and all other edges go to a solid
 * path. The dashed path is drawn first so that solid lines lie on top. onDraw recomputes the
 * screen coordinates that Vertex and Edge share each time it runs.
 */
package com.ty.tool.kk.magicwallpaper.gl.other;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class Cube extends View {

  public final Paint solidPaint = new Paint();
  public final Paint dashedPaint = new Paint();

  public Path frontPath = new Path();
  public Path backPath = new Path();
  /**
   * Edges 0-3 join the z=1 corners, edges 4-7 link each of those to its z=-1 partner, and edges
   * 8-11 join the z=-1 corners. onDraw relies on 8-11 being the back outline.
   */
  public Edge[] edges;
  public Vertex[] vertices;

  public Cube(Context context) {
    this(context, null);
  }

  public Cube(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public Cube(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    solidPaint.setColor(0xb3ffffff);
    solidPaint.setAntiAlias(true);
    solidPaint.setStrokeWidth(3);
    solidPaint.setStrokeCap(Paint.Cap.ROUND);
    solidPaint.setStyle(Paint.Style.STROKE);

    dashedPaint.setColor(0x65ffffff);
    dashedPaint.setAntiAlias(true);
    dashedPaint.setStrokeWidth(2);
    dashedPaint.setStrokeCap(Paint.Cap.ROUND);
    dashedPaint.setStyle(Paint.Style.STROKE);
    // The dash pattern draws 5 px, skips 10 px, and starts at phase 0.
    dashedPaint.setPathEffect(new DashPathEffect(new float[]{5, 10}, 0));

    vertices = new Vertex[]{
            new Vertex(-1, -1, 1),
            new Vertex(-1, 1, 1),
            new Vertex(1, 1, 1),
            new Vertex(1, -1, 1),
            new Vertex(-1, -1, -1),
            new Vertex(-1, 1, -1),
            new Vertex(1, 1, -1),
            new Vertex(1, -1, -1),
    };

    edges = new Edge[]{
            new Edge(vertices[0], vertices[1]),
            new Edge(vertices[1], vertices[2]),
            new Edge(vertices[2], vertices[3]),
            new Edge(vertices[3], vertices[0]),

            new Edge(vertices[0], vertices[4]),
            new Edge(vertices[1], vertices[5]),
            new Edge(vertices[2], vertices[6]),
            new Edge(vertices[3], vertices[7]),

            new Edge(vertices[4], vertices[5]),
            new Edge(vertices[5], vertices[6]),
            new Edge(vertices[6], vertices[7]),
            new Edge(vertices[7], vertices[4]),
    };
  }

  @Override
  public void onDraw(Canvas canvas) {
    canvas.save();
    canvas.translate(getWidth() / 2, getHeight() / 2);
    int maxSize = getMaxSize();
    for (Vertex vertex : vertices) {
      // The angle is fixed at 0, so sin is 0 and cos is 1. Both rotations therefore leave screenX
      // = x, screenY = y and depth = z.
      double delta = 0;

      double radian = delta;
      vertex.screenY = (float) (vertex.z * Math.sin(radian) + vertex.y * Math.cos(radian));
      vertex.depth = (float) (vertex.z * Math.cos(radian) - vertex.y * Math.sin(radian));

      vertex.screenX = (float) (vertex.depth * Math.sin(radian) + vertex.x * Math.cos(radian));
      vertex.depth = (float) (vertex.depth * Math.cos(radian) - vertex.x * Math.sin(radian));

      // This is a perspective divide by depth + 10. If the view's smaller side is 1000 px, x = 1
      // gives 3000/11 ≈ 272.7 at z = 1 and 3000/9 ≈ 333.3 at z = -1.
      vertex.screenX = maxSize * 3 * vertex.screenX / (vertex.depth + 10);
      vertex.screenY = maxSize * 3 * vertex.screenY / (vertex.depth + 10);
    }
    //确定内部顶点
    for (int i = 0; i < 4; i++) {
      Vertex p = vertices[i];
      if (p.screenX >= edges[8].xAtY(p.screenY) && p.screenX <= edges[10].xAtY(p.screenY) && p.screenY >= edges[11].yAtX(p.screenX) && p.screenY <= edges[9].yAtX(p.screenX)) {
        p.inner = true;
      } else {
        p.inner = false;
      }
    }
    frontPath.reset();
    backPath.reset();
    for (Edge edge : edges) {
      Path path = frontPath;
      // An edge that touches any inner vertex goes to the dashed path.
      if (edge.start.inner || edge.end.inner) {
        path = backPath;
      }
      path.moveTo(edge.start.screenX, edge.start.screenY);
      path.lineTo(edge.end.screenX, edge.end.screenY);
    }
    canvas.drawPath(backPath, dashedPaint);
    canvas.drawPath(frontPath, solidPaint);
    canvas.restore();
  }

  /**
   * Uses the smaller side of the view, so the cube scales with the tighter dimension.
   */
  private int getMaxSize() {
    return Math.min(getWidth(), getHeight());
  }

  public class Vertex {
    public float x, y, z;
    public float screenX, screenY, depth;
    public boolean inner;

    public Vertex(float x, float y, float z) {
      this.x = x;
      this.y = y;
      this.z = z;
    }
  }

  public class Edge {
    public Vertex start, end;

    public Edge(Vertex start, Vertex end) {
      this.start = start;
      this.end = end;
    }

    /**
     * Returns the x of the line through both screen points at the given y. It divides by the y
     * difference, so onDraw uses it only on edges 8 and 10, whose ends differ in y.
     */
    public float xAtY(float y) {
      return ((start.screenX * y - y * end.screenX) + start.screenY * end.screenX - start.screenX * end.screenY) / (start.screenY - end.screenY);
    }

    /**
     * Solves the same line for y. It divides by the x difference, so onDraw uses it only on edges
     * 9 and 11, whose ends differ in x.
     */
    public float yAtX(float x) {
      return ((start.screenY * x - x * end.screenY) + start.screenX * end.screenY - start.screenY * end.screenX) / (start.screenX - end.screenX);
    }
  }
}
