/*
 * Searches a rectangle of a zxing BitMatrix for a pattern whose row reads white, black, white,
 * with each run near moduleSize pixels. find scans rows outward from the middle, and each
 * horizontal hit gets a vertical check down its center column in handlePossibleCenter. A confirmed
 * center is stored and passed to the optional callback, and a second confirmation near a stored
 * one is returned at once as a combined estimate. Otherwise the first stored center is returned,
 * or NotFoundException is thrown if there is none.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

final class FinderPatternFinder {
    private final com.google.zxing.common.BitMatrix image;
    private final List<PatternCenter> possibleCenters;
    private final int startX;
    private final int startY;
    private final int width;
    private final int height;
    private final float moduleSize;
    private final int[] crossCheckStateCount;
    private final com.google.zxing.ResultPointCallback resultPointCallback;

    FinderPatternFinder(com.google.zxing.common.BitMatrix image, int startX, int startY, int width, int height, float moduleSize, com.google.zxing.ResultPointCallback resultPointCallback) {
        this.image = image;
        this.possibleCenters = new ArrayList<PatternCenter>(5);
        this.startX = startX;
        this.startY = startY;
        this.width = width;
        this.height = height;
        this.moduleSize = moduleSize;
        this.crossCheckStateCount = new int[3];
        this.resultPointCallback = resultPointCallback;
    }

    PatternCenter find() throws com.google.zxing.NotFoundException {
        int left = this.startX;
        int rows = this.height;
        int right = this.width + left;
        int top = this.startY;
        // Rows go outward from this middle row: startY 10 and height 20 give middle 20, then rows
        // 20, 19, 21, 18, 22 and so on, visiting every row of the box once.
        int middleRow = rows / 2 + top;
        int[] stateCount = new int[3];
        for (int step = 0; step < rows; step++) {
            // alternate rows around the middle: 0, +1, -1, +2, -2, ...
            int row = ((step & 1) == 0 ? (step + 1) / 2 : -((step + 1) / 2)) + middleRow;
            stateCount[0] = 0;
            stateCount[1] = 0;
            stateCount[2] = 0;
            int column;
            // Leading white is skipped, so the first white run counts zero and fails the cross
            // test until the shift below recycles a trailing run.
            for (column = left; column < right && !this.image.get(column, row); column++) {
            }
            // State 0 is the leading white run, 1 the black run and 2 the trailing white run,
            // matching the stateCount indexes.
            int state = 0;
            for (; column < right; column++) {
                if (this.image.get(column, row)) {
                    if (state == 1) {
                        stateCount[state]++;
                    } else if (state == 2) {
                        if (this.foundPatternCross(stateCount)) {
                            PatternCenter center = this.handlePossibleCenter(stateCount, row, column);
                            if (center != null) {
                                return center;
                            }
                        }
                        // Slide the window: the trailing white becomes the leading white and this
                        // pixel starts a new black run, so overlapping candidates on one row are
                        // still tried.
                        stateCount[0] = stateCount[2];
                        stateCount[1] = 1;
                        stateCount[2] = 0;
                        state = 1;
                    } else {
                        state++;
                        stateCount[state]++;
                    }
                } else {
                    if (state == 1) {
                        state++;
                    }
                    stateCount[state]++;
                }
            }
            // A trailing white run that reaches the right edge never meets a closing black pixel,
            // so it is tested here with right as the end.
            if (this.foundPatternCross(stateCount)) {
                PatternCenter center = this.handlePossibleCenter(stateCount, row, right);
                if (center != null) {
                    return center;
                }
            }
        }
        if (this.possibleCenters.isEmpty()) {
            throw com.google.zxing.NotFoundException.getNotFoundInstance();
        }
        return this.possibleCenters.get(0);
    }

    private static float centerFromEnd(int[] stateCount, int end) {
        // Center of the black run, counted back from the end: end 20 with counts 3, 3, 3 gives 17
        // - 1.5 = 15.5, the midpoint of black columns 14 to 16.
        return (float)(end - stateCount[2]) - (float)stateCount[1] / 2.0f;
    }

    private boolean foundPatternCross(int[] stateCount) {
        float size = this.moduleSize;
        float maxVariance = size / 2.0f;
        int index = 0;
        while (index < 3) {
            // Each run must lie strictly within half a module of moduleSize: with moduleSize 4
            // only counts 3, 4 and 5 pass, so a zero count fails.
            if (Math.abs(size - (float)stateCount[index]) >= maxVariance) {
                return false;
            }
            ++index;
        }
        return true;
    }

    private PatternCenter handlePossibleCenter(int[] stateCount, int row, int end) {
        int total = stateCount[0] + stateCount[1] + stateCount[2];
        float centerX = FinderPatternFinder.centerFromEnd(stateCount, end);
        int column = (int)centerX;
        // A vertical run longer than twice the horizontal black run rejects the candidate; the
        // loops stop counting one past this cap.
        int maxCount = stateCount[1] * 2;
        com.google.zxing.common.BitMatrix matrix = this.image;
        int maxRow = matrix.getHeight();
        int[] crossCount = this.crossCheckStateCount;
        crossCount[0] = 0;
        crossCount[1] = 0;
        crossCount[2] = 0;
        int up;
        for (up = row; up >= 0 && matrix.get(column, up) && crossCount[1] <= maxCount; up--) {
            crossCount[1]++;
        }
        float centerY = Float.NaN;
        if (up >= 0 && crossCount[1] <= maxCount) {
            for (; up >= 0 && !matrix.get(column, up) && crossCount[0] <= maxCount; up--) {
                crossCount[0]++;
            }
            if (crossCount[0] <= maxCount) {
                int down;
                for (down = row + 1; down < maxRow && matrix.get(column, down) && crossCount[1] <= maxCount; down++) {
                    crossCount[1]++;
                }
                if (down != maxRow && crossCount[1] <= maxCount) {
                    for (; down < maxRow && !matrix.get(column, down) && crossCount[2] <= maxCount; down++) {
                        crossCount[2]++;
                    }
                    // The vertical total must be within 40 percent of the horizontal one:
                    // horizontal 9 against vertical 10 gives 5 < 18 and passes, while vertical 13
                    // gives 20, not below 18, and fails.
                    if (crossCount[2] <= maxCount && Math.abs(crossCount[0] + crossCount[1] + crossCount[2] - total) * 5 < total * 2 && this.foundPatternCross(crossCount)) {
                        centerY = FinderPatternFinder.centerFromEnd(crossCount, down);
                    }
                }
            }
        }
        if (!Float.isNaN(centerY)) {
            float estimatedModuleSize = (float)(stateCount[0] + stateCount[1] + stateCount[2]) / 3.0f;
            for (PatternCenter center : this.possibleCenters) {
                // A hit near a stored candidate ends the search with the combined estimate instead
                // of adding a duplicate.
                if (center.isNear(estimatedModuleSize, centerY, centerX)) {
                    return center.combineEstimate(centerY, centerX, estimatedModuleSize);
                }
            }
            PatternCenter center = new PatternCenter(centerX, centerY, estimatedModuleSize);
            this.possibleCenters.add(center);
            com.google.zxing.ResultPointCallback callback = this.resultPointCallback;
            if (callback != null) {
                callback.foundPossibleResultPoint(center);
            }
        }
        return null;
    }
}
