package com.zalrora;

/**
 * Maps one axis of the world, from its visible minimum to its visible maximum, linearly onto the
 * screen, from screenStart to screenEnd. A screen end below its start turns the axis upside down.
 */
public class CoordinateAxis {
    private final double worldMin;
    private final double worldMax;
    private final double screenStart;
    private final double screenEnd;

    public CoordinateAxis(double worldMin, double worldMax, double screenStart, double screenEnd) {
        this.worldMin = worldMin;
        this.worldMax = worldMax;
        this.screenStart = screenStart;
        this.screenEnd = screenEnd;
    }

    public double screenToWorld(int screen) {
        // Inverse of worldToScreen. Equal screen start and end give an infinite or NaN result, not
        // an exception.
        return worldMin + (screen - screenStart) * (worldMax - worldMin) / (screenEnd - screenStart);
    }

    public double worldToScreen(double world) {
        // With world 0 to 100 and screen 0 to 200, world 25 maps to screen 50. With screen 200 to
        // 0, it maps to 150.
        return screenStart + (world - worldMin) * (screenEnd - screenStart) / (worldMax - worldMin);
    }

    public double getWorldMin() {
        return worldMin;
    }

    public double getWorldMax() {
        return worldMax;
    }
}
