package unnamed;

/**
 * The three finder patterns of a QR code, in the order ResultPoint.orderBestPatterns leaves them:
 * bottom-left, top-left, top-right.
 */
final class PatternInfo {

    private final PatternCandidate bottomLeft;
    private final PatternCandidate topLeft;
    private final PatternCandidate topRight;

    PatternInfo(PatternCandidate[] patterns) {
        this.bottomLeft = patterns[0];
        this.topLeft = patterns[1];
        this.topRight = patterns[2];
    }

    PatternCandidate getBottomLeft() {
        return bottomLeft;
    }

    PatternCandidate getTopLeft() {
        return topLeft;
    }

    PatternCandidate getTopRight() {
        return topRight;
    }
}
