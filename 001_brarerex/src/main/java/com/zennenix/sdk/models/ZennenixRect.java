/*
 * Mutable float rectangle with plain accessors; all four values start at zero.
 */
package com.zennenix.sdk.models;

import java.io.Serializable;

/**
 * Frame of a template action: position and size in pixels.
 */
public class ZennenixRect implements Serializable {
    private float x;
    private float y;
    private float w;
    private float h;

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public float getW() {
        return w;
    }

    public void setW(float w) {
        this.w = w;
    }

    public float getH() {
        return h;
    }

    public void setH(float h) {
        this.h = h;
    }

    /**
     * Copies the values rather than the reference, so holders of this instance see the new frame;
     * a null rect throws.
     */
    public void setAll(ZennenixRect rect) {
        this.x = rect.x;
        this.y = rect.y;
        this.w = rect.w;
        this.h = rect.h;
    }
}
