/*
 * Turns each notice from the minute tick or battery monitor into ThemeUpdateService.refreshWidget
 * for the service it was built with.
 */
package helper;

import app.theme.the.photo.girl.unknownjourney.ThemeUpdateService;

/**
 * Called by the minute tick and battery monitors: asks the service to redraw the widgets.
 */
public class UpdateCallback {
    final ThemeUpdateService service;

    public UpdateCallback(ThemeUpdateService service) {
        this.service = service;
    }

    public void onUpdate() {
        ThemeUpdateService.refreshWidget(this.service);
    }
}
