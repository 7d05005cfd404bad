package com.dorvoza.facelivebody.model;

/**
 * Result of comparing a live face photo with the ID card record; score runs from 0 to 1 (0.8 and
 * above counts as a match).
 */
public class LivenessVsIdcardResult {
    /**
     * APIService sets filescore / 100, so a filescore of 85 gives 0.85.
     */
    private double score;

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }
}
