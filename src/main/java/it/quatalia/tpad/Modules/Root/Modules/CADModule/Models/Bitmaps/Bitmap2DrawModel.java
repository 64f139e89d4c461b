package it.quatalia.tpad.Modules.Root.Modules.CADModule.Models.Bitmaps;

import android.graphics.Bitmap;
import android.graphics.Rect;

import androidx.annotation.Nullable;

/**
 * Pairs a bitmap with the rectangle it is drawn into. The bitmap is null until setBitmap is
 * called.
 */
public class Bitmap2DrawModel {
  //<editor-fold defaultstate="collapsed" desc="private members">
  private Bitmap _oBitmap;
  /**
   * Created once and handed out by reference, so callers set the destination in place rather than
   * replacing it.
   */
  private Rect _oDestinationRect=new Rect();
  //</editor-fold>
  //<editor-fold defaultstate="collapsed" desc="public">
  //<editor-fold defaultstate="collapsed" desc="public Bitmap getBitmap()">
  @Nullable
  public Bitmap getBitmap() {
    return _oBitmap;
  }
  //</editor-fold>
  //<editor-fold defaultstate="collapsed" desc="public Rect getDestinationRect()">
  public Rect getDestinationRect() { return _oDestinationRect; }
  //</editor-fold>
  //<editor-fold defaultstate="collapsed" desc="public Bitmap2DrawModel setBitmap(Bitmap)">
  public Bitmap2DrawModel setBitmap(Bitmap oBitmap) {
    _oBitmap=oBitmap;
    return this;
  }
  //</editor-fold>
  //</editor-fold>
}
