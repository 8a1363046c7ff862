/*
 * Candidate pattern centre in an image: a ZXing ResultPoint plus an estimated module size and a
 * count of how many detections were merged into it. Instances are immutable, and merging returns a
 * new candidate.
 */
package unnamed;

public final class PatternCandidate extends com.google.zxing.ResultPoint {
    private final float estimatedModuleSize;
    private final int count;

    PatternCandidate(float x, float y, float estimatedModuleSize) {
        super(x, y);
        this.estimatedModuleSize = estimatedModuleSize;
        this.count = 1;
    }

    /**
     * Count-weighted running average, where i is the row (y) and j the column (x); for example,
     * with count 2, x 10 and new j 13, the new x is (2*10+13)/3 = 11.
     */
    PatternCandidate combineEstimate(float i, float j, float newModuleSize) {
        int combinedCount = count + 1;
        float combinedX = (count * getX() + j) / combinedCount;
        float combinedY = (count * getY() + i) / combinedCount;
        float combinedModuleSize = (count * estimatedModuleSize + newModuleSize) / combinedCount;
        return new PatternCandidate(combinedX, combinedY, combinedModuleSize, combinedCount);
    }

    /**
     * Matches when the point lies within moduleSize of this centre on both axes and the sizes
     * differ by at most 1 or by at most this candidate's own estimate.
     */
    boolean aboutEquals(float moduleSize, float i, float j) {
        if (java.lang.Math.abs(i - getY()) <= moduleSize && java.lang.Math.abs(j - getX()) <= moduleSize) {
            float moduleSizeDiff = java.lang.Math.abs(moduleSize - estimatedModuleSize);
            return moduleSizeDiff <= 1.0F || moduleSizeDiff <= estimatedModuleSize;
        }
        return false;
    }

    int getCount() {
        return count;
    }

    public float getEstimatedModuleSize() {
        return estimatedModuleSize;
    }

    /**
     * Called only from combineEstimate, to carry the merged count.
     */
    private PatternCandidate(float x, float y, float estimatedModuleSize, int count) {
        super(x, y);
        this.estimatedModuleSize = estimatedModuleSize;
        this.count = count;
    }
}
