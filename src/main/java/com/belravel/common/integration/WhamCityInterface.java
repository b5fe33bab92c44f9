package com.belravel.common.integration;

/**
 * Implemented by an application that carries the WhamCity integration; the home screen asks it to
 * update.
 */
public interface WhamCityInterface {
    void update();
}
