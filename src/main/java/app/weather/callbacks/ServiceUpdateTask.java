package app.weather.callbacks;

import app.theme.the.photo.girl.unknownjourney.ThemeWallpaperService;

/**
 * Runnable wrapper so that a frame draw on the given engine can be scheduled.
 */
public class ServiceUpdateTask implements Runnable {
    final ThemeWallpaperService.WallpaperEngine task;

    public ServiceUpdateTask(ThemeWallpaperService.WallpaperEngine task) {
        this.task = task;
    }

    @Override
    public void run() {
        ThemeWallpaperService.WallpaperEngine.drawFrameOf(this.task);
    }
}
