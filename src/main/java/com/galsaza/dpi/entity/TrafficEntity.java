/*
 * Plain holder for one ranked traffic entry: a name and a type, a rank, and a traffic amount as a
 * value-and-unit TrafficAmountEntity. It also holds peak and current speed as floats, a display
 * time string and two counters. It has no parsing logic of its own. Callers fill it through
 * setters and read name, type, rank, traffic, peak, speed and time text back.
 */
package com.galsaza.dpi.entity;

import com.galsaza.common.SerializableBase;

/**
 * The type Traffic entity.
 */
public class TrafficEntity extends SerializableBase{
    private String name;
    private String type;
    /**
     * Defaults to 0 until setRank is called, so an entry that was never ranked reads as rank 0.
     */
    private int rank;
    /**
     * Held by reference: the setter stores the caller's object, so later changes to that object
     * show through getTraffic.
     */
    private TrafficAmountEntity traffic;
    private float peak;
    private float speed;
    private String timeText;
    /**
     * count and total have setters but no getters in this class, so they can be written but not
     * read back through it.
     */
    private int count;
    private int total;

    /**
     * Gets rank.
     *
     * @return the rank
     */
    public int getRank() {
        return rank;
    }

    /**
     * Sets speed.
     *
     * @param speed the speed
     */
    public void setSpeed(float speed) {
        this.speed = speed;
    }

    /**
     * Sets rank.
     *
     * @param rank the rank
     */
    public void setRank(int rank) {
        this.rank = rank;
    }

    /**
     * Sets traffic.
     *
     * @param traffic the traffic
     */
    public void setTraffic(TrafficAmountEntity traffic) {
        this.traffic = traffic;
    }

    /**
     * Sets type.
     *
     * @param type the type
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * Gets speed.
     *
     * @return the speed
     */
    public float getSpeed() {
        return speed;
    }

    /**
     * Sets peak.
     *
     * @param peak the peak
     */
    public void setPeak(float peak) {
        this.peak = peak;
    }

    /**
     * Sets total.
     *
     * @param total the total
     */
    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Sets name.
     *
     * @param name the name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Gets type.
     *
     * @return the type
     */
    public String getType() {
        return type;
    }

    /**
     * Sets count.
     *
     * @param count the count
     */
    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Sets time text.
     *
     * @param timeText the time text
     */
    public void setTimeText(String timeText) {
        this.timeText = timeText;
    }

    /**
     * Gets name.
     *
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * Gets traffic.
     *
     * @return the traffic
     */
    public TrafficAmountEntity getTraffic() {
        return traffic;
    }

    /**
     * Gets peak.
     *
     * @return the peak
     */
    public float getPeak() {
        return peak;
    }

    /**
     * Gets time text.
     *
     * @return the time text
     */
    public String getTimeText() {
        return timeText;
    }
}
