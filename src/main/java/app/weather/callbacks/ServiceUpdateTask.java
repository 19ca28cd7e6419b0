package app.weather.callbacks;

import app.theme.the.photo.girl.unknownjourney.PhotoWallpaperService;

/**
 * Runnable wrapper so that a frame draw on the given engine can be scheduled.
 */
public class ServiceUpdateTask implements Runnable {
    final PhotoWallpaperService.WallpaperEngine task;

    public ServiceUpdateTask(PhotoWallpaperService.WallpaperEngine task) {
        this.task = task;
    }

    @Override
    public void run() {
        PhotoWallpaperService.WallpaperEngine.drawFrameOf(this.task);
    }
}
