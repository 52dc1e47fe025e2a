/*
 * Contract for the pages that Pages hands out: refresh reloads the shown data before display.
 */
package com.zalroren.client.controller.server;

public interface BasePane {
    public void refresh();
}
