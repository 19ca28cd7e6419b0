/*
 * Relays screen-off to ThemeUpdateService.stopListeners and screen-on to startListeners followed
 * by refreshWidget, always for the service it was made with.
 */
package helper;

import app.theme.the.photo.girl.unknownjourney.ThemeUpdateService;

/**
 * Pauses the service's monitors while the screen is off and restarts them, with a redraw, when it
 * comes back on.
 */
public class ReceiverCallback {
    final ThemeUpdateService service;

    public ReceiverCallback(ThemeUpdateService service) {
        this.service = service;
    }

    public void onScreenOff() {
        ThemeUpdateService.stopListeners(this.service);
    }

    public void onScreenOn() {
        ThemeUpdateService.startListeners(this.service);
        ThemeUpdateService.refreshWidget(this.service);
    }
}
