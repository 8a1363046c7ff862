package unnamed;

import com.google.zxing.DecodeHintType;
import com.google.zxing.NotFoundException;
import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;
import com.google.zxing.common.BitMatrix;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * <p>This class attempts to find finder patterns in a QR Code. Finder patterns are the square
 * markers at three corners of a QR Code.</p>
 */
public class FinderPatternFinder2 {

    private final BitMatrix image;

    /**
     * Candidate centers. handlePossibleCenter replaces a candidate with a combined estimate when a
     * new sighting matches it.
     */
    private final List<PatternCandidate> possibleCenters;

    /**
     * A single scratch buffer shared by every cross check, so one instance must not run find from
     * two threads at once.
     */
    private final int[] crossCheckStates;

    private final ResultPointCallback resultCallback;

    /**
     * Set once two candidates have each been seen at least twice. After that, each new
     * confirmation checks whether scanning can stop.
     */
    private boolean multipleCentersFound;

    public FinderPatternFinder2(BitMatrix image, ResultPointCallback resultCallback) {
        this.image = image;
        this.possibleCenters = new ArrayList<PatternCandidate>();
        this.crossCheckStates = new int[5];
        this.resultCallback = resultCallback;
    }

    /**
     * True only when at least three candidates were seen two or more times and their module sizes
     * agree within 5%.
     */
    private boolean haveMultiplyConfirmedCenters() {
        int confirmedCount = 0;
        float totalModuleSize = 0.0f;
        int max = possibleCenters.size();
        for (PatternCandidate center : possibleCenters) {
            if (center.getCount() >= 2) {
                confirmedCount++;
                totalModuleSize += center.getEstimatedModuleSize();
            }
        }
        if (confirmedCount < 3) {
            return false;
        }
        // OK, we have at least 3 confirmed centers, but, it's possible that one is a "false positive"
        // and that we need to keep looking. We detect this by asking if the estimated module sizes
        // vary too much. We arbitrarily say that when the total deviation from average exceeds
        // 5% of the total module size estimates, it's too much.
        float average = totalModuleSize / max;
        float totalDeviation = 0.0f;
        for (PatternCandidate center : possibleCenters) {
            totalDeviation += Math.abs(center.getEstimatedModuleSize() - average);
        }
        return totalDeviation <= 0.05f * totalModuleSize;
    }

    /**
     * @param hints optional hints to control processing
     * @return {@link PatternInfo} encapsulating results of finding the three finder patterns
     * @throws NotFoundException if 3 such finder patterns do not exist
     */
    final PatternInfo find(Map<DecodeHintType, ?> hints) throws NotFoundException {
        // Hints may be null. Only the presence of a key matters, not its value.
        boolean tryHarder = hints != null && hints.containsKey(DecodeHintType.TRY_HARDER);
        boolean pureBarcode = hints != null && hints.containsKey(DecodeHintType.PURE_BARCODE);
        int maxI = image.getHeight();
        int maxJ = image.getWidth();

        // Row step grows with the image height; it is at least 3, and always 3 when trying harder
        int iSkip = (maxI * 3) / 228;
        // For a 456-row image the step is 456*3/228 = 6. A 200-row image gives 2, which is raised
        // to 3.
        if (iSkip < 3 || tryHarder) {
            iSkip = 3;
        }

        boolean done = false;
        int[] stateCount = new int[5];
        for (int i = iSkip - 1; i < maxI && !done; i += iSkip) {
            // Get a row of black/white values
            stateCount[0] = 0;
            stateCount[1] = 0;
            stateCount[2] = 0;
            stateCount[3] = 0;
            stateCount[4] = 0;
            // currentState indexes stateCount. Even states count black runs and odd states count
            // white runs, giving black-white-black-white-black.
            int currentState = 0;
            for (int j = 0; j < maxJ; j++) {
                if (image.get(j, i)) {
                    // Black pixel
                    if ((currentState & 1) == 1) { // Counting white pixels
                        currentState++;
                    }
                    stateCount[currentState]++;
                } else { // White pixel
                    if ((currentState & 1) == 0) { // Counting black pixels
                        if (currentState == 4) { // A winner?
                            if (isFinderPattern(stateCount)) { // Yes
                                if (handlePossibleCenter(stateCount, i, j, pureBarcode)) { // Yes
                                    if (multipleCentersFound) {
                                        done = haveMultiplyConfirmedCenters();
                                    } else {
                                        // Once two confirmed centers are known, skip the rows between them
                                        int rowSkip = 0;
                                        // Needs two candidates seen at least twice. rowSkip is
                                        // half of |dx| - |dy| between them: centers at (100,100)
                                        // and (300,120) give (200 - 20) / 2 = 90.
                                        if (possibleCenters.size() > 1) {
                                            ResultPoint firstConfirmedCenter = null;
                                            for (PatternCandidate center : possibleCenters) {
                                                if (center.getCount() >= 2) {
                                                    if (firstConfirmedCenter == null) {
                                                        firstConfirmedCenter = center;
                                                    } else {
                                                        multipleCentersFound = true;
                                                        rowSkip = (int) (Math.abs(firstConfirmedCenter.getX() - center.getX())
                                                                - Math.abs(firstConfirmedCenter.getY() - center.getY())) / 2;
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                        // With rowSkip 90 and a center run of 15, i moves 73 rows
                                        // ahead plus the loop step. Setting j ends this row.
                                        if (rowSkip > stateCount[2]) {
                                            // Skip rest of row
                                            i += rowSkip - stateCount[2] - 2;
                                            j = maxJ - 1;
                                        }
                                    }
                                    // Clear state to start looking again
                                    stateCount[0] = 0;
                                    stateCount[1] = 0;
                                    stateCount[2] = 0;
                                    stateCount[3] = 0;
                                    stateCount[4] = 0;
                                    currentState = 0;
                                    // Start examining every other line.
                                    iSkip = 2;
                                    continue;
                                } else { // No, shift counts back by two
                                    // Drops the first black and white runs and keeps the last
                                    // three. The current white pixel becomes a run of 1, so an
                                    // overlapping pattern can still match.
                                    stateCount[0] = stateCount[2];
                                    stateCount[1] = stateCount[3];
                                    stateCount[2] = stateCount[4];
                                    stateCount[3] = 1;
                                    stateCount[4] = 0;
                                    currentState = 3;
                                }
                            } else { // No, shift counts back by two
                                stateCount[0] = stateCount[2];
                                stateCount[1] = stateCount[3];
                                stateCount[2] = stateCount[4];
                                stateCount[3] = 1;
                                stateCount[4] = 0;
                                currentState = 3;
                            }
                        } else {
                            // A black run in state 0 or 2 has ended, so counting moves on to the
                            // next white run.
                            stateCount[++currentState]++;
                        }
                    } else { // Counting white pixels
                        stateCount[currentState]++;
                    }
                }
            }
            // A pattern touching the right edge has no trailing white pixel, so it is checked here
            // with j equal to the width.
            if (isFinderPattern(stateCount)) {
                if (handlePossibleCenter(stateCount, i, maxJ, pureBarcode)) {
                    // The row step becomes the width of the first black run.
                    iSkip = stateCount[0];
                    if (multipleCentersFound) {
                        // Found a third one
                        done = haveMultiplyConfirmedCenters();
                    }
                }
            }
        }

        // Fewer than three candidates always ends in NotFoundException.
        int patternInfoSize = possibleCenters.size();
        if (patternInfoSize < 3) {
            // Not enough finder patterns for a QR code.
            throw NotFoundException.getNotFoundInstance();
        }

        // More than 3 candidates may have been found. Remove outliers.
        if (patternInfoSize > 3) {
            // Example sizes 2, 2, 2, 4: the average is 2.5, the mean square is 7, and std = sqrt(7
            // - 6.25) ≈ 0.87. The threshold is max(0.5, 0.87), so the 4 is removed.
            float totalModuleSize = 0.0f;
            float square = 0.0f;
            for (PatternCandidate center : possibleCenters) {
                float sample = center.getEstimatedModuleSize();
                totalModuleSize += sample;
                square += sample * sample;
            }
            // Average module size
            float average = totalModuleSize / patternInfoSize;
            // Standard deviation of the module sizes
            float std = (float) Math.sqrt(square / patternInfoSize - average * average);

            // Sort list to put patterns furthest from the average first:
            Collections.sort(possibleCenters, new DistanceComparator(average));

            // Patterns further from the average than this are filtered out:
            float filterThreshold = Math.max(0.2f * average, std);
            // Filter patterns
            for (int i = 0; i < possibleCenters.size() && possibleCenters.size() > 3; i++) {
                // The list is sorted with the furthest first, so outliers go first. Removal stops
                // once three remain, and i-- keeps the index on the element that moved up.
                PatternCandidate center = possibleCenters.get(i);
                if (Math.abs(center.getEstimatedModuleSize() - average) > filterThreshold) {
                    possibleCenters.remove(i);
                    i--;
                }
            }
        }

        // Now take 3 top choice patterns
        if (possibleCenters.size() > 3) {
            float totalModuleSize = 0.0f;
            for (PatternCandidate center : possibleCenters) {
                totalModuleSize += center.getEstimatedModuleSize();
            }

            float average = totalModuleSize / possibleCenters.size();

            // Most often confirmed patterns first, then those closest to the average size
            Collections.sort(possibleCenters, new CountThenDistanceComparator(average));
            // After sorting, only the first three candidates are kept.
            possibleCenters.subList(3, possibleCenters.size()).clear();
        }

        // ZXing's orderBestPatterns puts the three into bottom-left, top-left, top-right order.
        PatternCandidate[] patterns = {possibleCenters.get(0), possibleCenters.get(1), possibleCenters.get(2)};
        ResultPoint.orderBestPatterns(patterns);
        return new PatternInfo(patterns);
    }

    /**
     * @param stateCount count of black/white/black/white/black pixels just read
     * @param end        end of possible finder pattern in row
     * @return center of the possible finder pattern
     */
    private static float centerFromEnd(int[] stateCount, int end) {
        // Counts 2, 2, 6, 2, 2 ending at 50 give 50 - 2 - 2 - 3 = 43.0, the middle of the center
        // black run.
        return (end - stateCount[4] - stateCount[3]) - stateCount[2] / 2.0f;
    }

    /**
     * This is called when a horizontal scan finds a possible finder pattern. It will
     * cross check with a vertical scan and a horizontal scan, and in pure barcode mode
     * also with a diagonal scan.
     *
     * @param stateCount  reading state module counts from horizontal scan
     * @param i           row where finder pattern may be found
     * @param j           end of possible finder pattern in row
     * @param pureBarcode true if in "pure barcode" mode
     * @return true if a finder pattern candidate was found this time
     */
    protected final boolean handlePossibleCenter(int[] stateCount, int i, int j, boolean pureBarcode) {
        // cy holds the column of the horizontal center, and i is the row being scanned.
        int stateCountTotal = stateCount[0] + stateCount[1] + stateCount[2] + stateCount[3] + stateCount[4];
        int cy = (int) centerFromEnd(stateCount, j);
        BitMatrix image = this.image;
        float centerI;
        int maxI = image.getHeight();
        int[] crossCheckStates = getCrossCheckStates();
        int i2 = i;
        // Walks up column cy through the center, white and outer black runs. Each outer run is
        // capped by the horizontal center run; the downward walks use a strict cap.
        while (i2 >= 0 && image.get(cy, i2)) {
            crossCheckStates[2]++;
            i2--;
        }
        // Reaching the top edge inside a run rejects the candidate.
        if (i2 < 0) {
            centerI = Float.NaN;
        } else {
            while (i2 >= 0 && !image.get(cy, i2) && crossCheckStates[1] <= stateCount[2]) {
                crossCheckStates[1]++;
                i2--;
            }
            if (i2 < 0 || crossCheckStates[1] > stateCount[2]) {
                centerI = Float.NaN;
            } else {
                while (i2 >= 0 && image.get(cy, i2) && crossCheckStates[0] <= stateCount[2]) {
                    crossCheckStates[0]++;
                    i2--;
                }
                if (crossCheckStates[0] > stateCount[2]) {
                    centerI = Float.NaN;
                } else {
                    i2 = i + 1;
                    while (i2 < maxI && image.get(cy, i2)) {
                        crossCheckStates[2]++;
                        i2++;
                    }
                    if (i2 == maxI) {
                        centerI = Float.NaN;
                    } else {
                        while (i2 < maxI && !image.get(cy, i2) && crossCheckStates[3] < stateCount[2]) {
                            crossCheckStates[3]++;
                            i2++;
                        }
                        if (i2 == maxI || crossCheckStates[3] >= stateCount[2]) {
                            centerI = Float.NaN;
                        } else {
                            while (i2 < maxI && image.get(cy, i2) && crossCheckStates[4] < stateCount[2]) {
                                crossCheckStates[4]++;
                                i2++;
                            }
                            if (crossCheckStates[4] >= stateCount[2]) {
                                centerI = Float.NaN;
                            } else {
                                int sum = crossCheckStates[0] + crossCheckStates[1] + crossCheckStates[2]
                                        + crossCheckStates[3] + crossCheckStates[4];
                                // The vertical total must lie within 40% of the horizontal total.
                                // With a total of 14, a difference of 6 is rejected (30 >= 28) and
                                // 5 passes.
                                if (5 * Math.abs(sum - stateCountTotal) >= 2 * stateCountTotal) {
                                    centerI = Float.NaN;
                                } else {
                                    centerI = isFinderPattern(crossCheckStates) ? centerFromEnd(crossCheckStates, i2) : Float.NaN;
                                }
                            }
                        }
                    }
                }
            }
        }
        if (Float.isNaN(centerI)) {
            return false;
        }
        // cx is the row found by the vertical check. The horizontal check is repeated along that
        // row, starting from column cy.
        int cx = (int) centerI;
        int max = stateCount[2];
        int maxJ = image.getWidth();
        crossCheckStates = getCrossCheckStates();
        float centerJ;
        int j2 = cy;
        while (j2 >= 0 && image.get(j2, cx)) {
            crossCheckStates[2]++;
            j2--;
        }
        if (j2 < 0) {
            centerJ = Float.NaN;
        } else {
            while (j2 >= 0 && !image.get(j2, cx) && crossCheckStates[1] <= max) {
                crossCheckStates[1]++;
                j2--;
            }
            if (j2 < 0 || crossCheckStates[1] > max) {
                centerJ = Float.NaN;
            } else {
                while (j2 >= 0 && image.get(j2, cx) && crossCheckStates[0] <= max) {
                    crossCheckStates[0]++;
                    j2--;
                }
                if (crossCheckStates[0] > max) {
                    centerJ = Float.NaN;
                } else {
                    j2 = cy + 1;
                    while (j2 < maxJ && image.get(j2, cx)) {
                        crossCheckStates[2]++;
                        j2++;
                    }
                    if (j2 == maxJ) {
                        centerJ = Float.NaN;
                    } else {
                        while (j2 < maxJ && !image.get(j2, cx) && crossCheckStates[3] < max) {
                            crossCheckStates[3]++;
                            j2++;
                        }
                        if (j2 == maxJ || crossCheckStates[3] >= max) {
                            centerJ = Float.NaN;
                        } else {
                            while (j2 < maxJ && image.get(j2, cx) && crossCheckStates[4] < max) {
                                crossCheckStates[4]++;
                                j2++;
                            }
                            if (crossCheckStates[4] >= max) {
                                centerJ = Float.NaN;
                            } else {
                                int sum = crossCheckStates[0] + crossCheckStates[1] + crossCheckStates[2]
                                        + crossCheckStates[3] + crossCheckStates[4];
                                // Stricter than the vertical check, at 20%. With a total of 14, a
                                // difference of 3 is rejected (15 >= 14) and 2 passes.
                                if (5 * Math.abs(sum - stateCountTotal) >= stateCountTotal) {
                                    centerJ = Float.NaN;
                                } else {
                                    centerJ = isFinderPattern(crossCheckStates) ? centerFromEnd(crossCheckStates, j2) : Float.NaN;
                                }
                            }
                        }
                    }
                }
            }
        }
        if (Float.isNaN(centerJ)) {
            return false;
        }
        // The diagonal check runs only in pure barcode mode.
        if (pureBarcode && !CrossCheckDiagonal(cx, (int) centerJ, stateCount, stateCountTotal)) {
            return false;
        }
        // A finder pattern is 7 modules wide, so a 14-pixel run gives a module size of 2.0.
        float estimatedModuleSize = stateCountTotal / 7.0f;
        boolean found = false;
        for (int index = 0; index < possibleCenters.size(); index++) {
            PatternCandidate center = possibleCenters.get(index);
            // Look for about the same center and module size:
            if (center.aboutEquals(estimatedModuleSize, centerI, centerJ)) {
                possibleCenters.set(index, center.combineEstimate(centerI, centerJ, estimatedModuleSize));
                found = true;
                break;
            }
        }
        if (!found) {
            PatternCandidate point = new PatternCandidate(centerJ, centerI, estimatedModuleSize);
            possibleCenters.add(point);
            if (resultCallback != null) {
                resultCallback.foundPossibleResultPoint(point);
            }
        }
        // True for both merged and new candidates.
        return true;
    }

    /**
     * After vertical and horizontal scans confirm a potential finder pattern, this method
     * checks that the pattern is also seen, with similar proportions, along the diagonal
     * through its center, first up and left, then down and right.
     *
     * @param cx                      row of the center of the possible finder pattern
     * @param cy                      column of the center of the possible finder pattern
     * @param stateCount              module counts from the horizontal scan
     * @param originalStateCountTotal total length of the pattern found by the horizontal scan
     * @return true if the diagonal confirms a finder pattern
     */
    private boolean CrossCheckDiagonal(int cx, int cy, int[] stateCount, int originalStateCountTotal) {
        int max = stateCount[2];
        int[] crossCheckStates = getCrossCheckStates();
        // Count up and left from the center
        int k = 0;
        // k steps diagonally. Requiring cx >= k and cy >= k keeps both coordinates non-negative.
        while (cx >= k && cy >= k && image.get(cy - k, cx - k)) {
            crossCheckStates[2]++;
            k++;
        }
        boolean confirmed = false;
        if (cx >= k && cy >= k) {
            while (cx >= k && cy >= k && !image.get(cy - k, cx - k) && crossCheckStates[1] <= max) {
                crossCheckStates[1]++;
                k++;
            }
            if (cx >= k && cy >= k && crossCheckStates[1] <= max) {
                while (cx >= k && cy >= k && image.get(cy - k, cx - k) && crossCheckStates[0] <= max) {
                    crossCheckStates[0]++;
                    k++;
                }
                if (crossCheckStates[0] <= max) {
                    int maxI = image.getHeight();
                    int maxJ = image.getWidth();
                    // Count down and right from the center
                    k = 1;
                    while (cx + k < maxI && cy + k < maxJ && image.get(cy + k, cx + k)) {
                        crossCheckStates[2]++;
                        k++;
                    }
                    if (cx + k < maxI && cy + k < maxJ) {
                        while (cx + k < maxI && cy + k < maxJ && !image.get(cy + k, cx + k) && crossCheckStates[3] < max) {
                            crossCheckStates[3]++;
                            k++;
                        }
                        if (cx + k < maxI && cy + k < maxJ && crossCheckStates[3] < max) {
                            while (cx + k < maxI && cy + k < maxJ && image.get(cy + k, cx + k) && crossCheckStates[4] < max) {
                                crossCheckStates[4]++;
                                k++;
                            }
                            if (crossCheckStates[4] < max) {
                                int totalStateCount = crossCheckStates[0] + crossCheckStates[1] + crossCheckStates[2]
                                        + crossCheckStates[3] + crossCheckStates[4];
                                // The diagonal total only has to differ from the original by less
                                // than twice that original: with 14, any total under 42 passes.
                                if (Math.abs(totalStateCount - originalStateCountTotal) < originalStateCountTotal * 2) {
                                    confirmed = isFinderPattern(crossCheckStates);
                                }
                            }
                        }
                    }
                }
            }
        }
        return confirmed;
    }

    /**
     * Zeroes and returns the shared field, so counts from an earlier check are lost on each call.
     */
    private int[] getCrossCheckStates() {
        int[] crossCheckStates = this.crossCheckStates;
        crossCheckStates[0] = 0;
        crossCheckStates[1] = 0;
        crossCheckStates[2] = 0;
        crossCheckStates[3] = 0;
        crossCheckStates[4] = 0;
        return crossCheckStates;
    }

    /**
     * Checks whether the given state counts look like the 1:1:3:1:1 proportions of a finder pattern.
     *
     * @param stateCount count of black/white/black/white/black pixels just read
     * @return true if proportions are within expected tolerance.
     */
    protected static boolean isFinderPattern(int[] stateCount) {
        // Counts 2, 2, 6, 2, 2 total 14, giving a module of 2 and an allowance of 1 per outer run
        // and 3 for the center, so they pass. Any zero run, or a total under 7, fails.
        int totalModuleSize = 0;
        for (int i = 0; i < 5; i++) {
            int count = stateCount[i];
            if (count == 0) {
                return false;
            }
            totalModuleSize += count;
        }
        if (totalModuleSize < 7) {
            return false;
        }
        float moduleSize = totalModuleSize / 7.0f;
        float maxVariance = moduleSize / 2.0f;
        // Allow less than 50% variance from 1-1-3-1-1 proportions
        return
                Math.abs(moduleSize - stateCount[0]) < maxVariance &&
                Math.abs(moduleSize - stateCount[1]) < maxVariance &&
                Math.abs(3 * moduleSize - stateCount[2]) < 3 * maxVariance &&
                Math.abs(moduleSize - stateCount[3]) < maxVariance &&
                Math.abs(moduleSize - stateCount[4]) < maxVariance;
    }

    /**
     * Higher count first. On equal counts, the module size closer to the average comes first.
     */
    private static final class CountThenDistanceComparator implements Comparator, Serializable {
        private final float averageModuleSize;

        CountThenDistanceComparator(float averageModuleSize) {
            this.averageModuleSize = averageModuleSize;
        }

        @Override
        public int compare(Object center1, Object center2) {
            PatternCandidate a = (PatternCandidate) center1;
            PatternCandidate b = (PatternCandidate) center2;
            if (b.getCount() == a.getCount()) {
                float distanceA = Math.abs(b.getEstimatedModuleSize() - averageModuleSize);
                float distanceB = Math.abs(a.getEstimatedModuleSize() - averageModuleSize);
                return distanceA < distanceB ? 1 : (distanceA == distanceB ? 0 : -1);
            }
            return b.getCount() - a.getCount();
        }
    }

    /**
     * Orders candidates with the module size furthest from the average first.
     */
    private static final class DistanceComparator implements Comparator, Serializable {

        private final float averageModuleSize;

        DistanceComparator(float averageModuleSize) {
            this.averageModuleSize = averageModuleSize;
        }

        @Override
        public int compare(Object center1, Object center2) {
            PatternCandidate a = (PatternCandidate) center1;
            PatternCandidate b = (PatternCandidate) center2;
            float distanceA = Math.abs(b.getEstimatedModuleSize() - averageModuleSize);
            float distanceB = Math.abs(a.getEstimatedModuleSize() - averageModuleSize);
            return distanceA < distanceB ? -1 : (distanceA == distanceB ? 0 : 1);
        }
    }
}
