/*
 * Runs a live wallpaper whose engine paints one drawable, looked up by the name "wallpaper", at
 * the top-left corner of the surface. The bitmap is decoded while the engine is constructed, and
 * drawFrame decodes it again if that first attempt gave null. A frame is drawn each time the
 * engine becomes visible. Queued draw callbacks on the handler are removed when the engine is
 * hidden, when it is destroyed and after every frame. drawFrameOf is a static way in to the
 * private drawFrame.
 */
package app.theme.the.photo.girl.unknownjourney;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import app.weather.callbacks.ResourceUtil;
import app.weather.callbacks.ServiceUpdateTask;

public class PhotoWallpaperService extends WallpaperService {

  @Override
  public Engine onCreateEngine() {
     return new WallpaperEngine();
  }
  
  public class WallpaperEngine extends Engine {
  
    private Paint paint = new Paint();
    private boolean visible;
    Handler handler = new Handler();
    /**
     * The runnable is built around this engine, and drawFrameOf is the static route through which
     * outside code can reach the private drawFrame.
     */
    private final Runnable drawRunnable = new ServiceUpdateTask(WallpaperEngine.this);
    
    public static void drawFrameOf(WallpaperEngine engine){
      engine.drawFrame();
    }
    
    /**
     * This initializer runs during construction, before onCreate, and uses the enclosing service's
     * context. decodeResource returns null when the resource cannot be decoded, and drawFrame
     * retries that case.
     */
    Bitmap wallpaperBitmap = BitmapFactory.decodeResource(getApplicationContext().getResources(),
                                                          ResourceUtil.getResourceId(getApplicationContext(), "drawable","wallpaper"));
  
    public WallpaperEngine() 
    {
      super();
    }

    @Override 
    public void onCreate(SurfaceHolder surfaceHolder) {
      super.onCreate(surfaceHolder);
      paint.setColor(Color.WHITE);
      paint.setAntiAlias(true);
      paint.setStrokeWidth(2f);
      paint.setStrokeCap(Paint.Cap.ROUND);
      paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void onDestroy() {
      super.onDestroy();
      handler.removeCallbacks(drawRunnable);
      // The check stops the bitmap from being recycled twice. A recycled bitmap must not be drawn
      // again.
      if (wallpaperBitmap != null && !wallpaperBitmap.isRecycled()) {
          wallpaperBitmap.recycle();
      } 
    }
  
  
    @Override
    public void onVisibilityChanged(boolean visible) {
      this.visible = visible;
      if (visible) {
          drawFrame();
      } else {
          handler.removeCallbacks(drawRunnable);
      }
    }
  
    @Override
    public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset) {}
  
  
    private void drawFrame() {
      final SurfaceHolder holder = getSurfaceHolder();
      Canvas canvas = null;
      try {
          // lockCanvas returns null while the surface is not ready, so that frame is skipped.
          canvas = holder.lockCanvas();
          if (canvas != null) {
              canvas.save();
              if(wallpaperBitmap == null ) {     
                  wallpaperBitmap = BitmapFactory.decodeResource(getApplicationContext().getResources(),
                      ResourceUtil.getResourceId(getApplicationContext(), "drawable","wallpaper"));
              } 
              if (wallpaperBitmap != null){
                  canvas.drawBitmap(wallpaperBitmap, 0, 0, paint);
              }
              canvas.restore();
          }
        } 
        finally{
          // Posting in finally unlocks the canvas even if drawing throws. Leaving it locked would
          // block every later lockCanvas.
          if (canvas != null) holder.unlockCanvasAndPost(canvas);
        }
      // This clears any queued redraw, so no repeating frame loop continues after a single draw.
      handler.removeCallbacks(drawRunnable);
    }

  }

  
}
