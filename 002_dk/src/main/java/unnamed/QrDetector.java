package unnamed;

import com.google.zxing.DecodeHintType;

import java.util.Map;

/**
 * <p>Encapsulates logic that can detect a QR Code in an image, even if the QR Code
 * is rotated or skewed, or partially obscured.</p>
 */
public class QrDetector {

	private final com.google.zxing.common.a image;
	private com.google.zxing.k resultPointCallback;

	/**
	 * <p>Encapsulates logic that can detect a QR Code in an image, even if the QR Code
	 * is rotated or skewed, or partially obscured.</p>
	 *
	 * @param image image to detect in
	 */
	public QrDetector(com.google.zxing.common.a image) {
		this.image = image;
	}

	/**
	 * Estimates the module size from two finder patterns by measuring in both
	 * directions along the line between their centers.
	 */
	private float calculateModuleSize(com.google.zxing.j pattern, com.google.zxing.j patternB) {
		float avg1 = calculateModuleSizeOneWay(
				(int) pattern.a(), (int) pattern.b(),
				(int) patternB.a(), (int) patternB.b());

		float avg2 = calculateModuleSizeOneWay(
				(int) patternB.a(), (int) patternB.b(),
				(int) pattern.a(), (int) pattern.b());

		// When one direction gives no estimate, the other run alone spans 7 modules, hence
		// dividing by 7. If both are NaN, the result is NaN.
		if (Float.isNaN(avg1)) {
			return avg2 / 7.0f;
		}
		if (Float.isNaN(avg2)) {
			return avg1 / 7.0f;
		}

		// Average them, and divide by 7 since we've counted the width of 3 black modules,
		// and 1 white and 1 black module on either side. Ergo, divide sum by 14.
		return (avg1 + avg2) / 14.0f;
	}

	/**
	 * Measures the black-white-black run from the origin towards the destination and
	 * from the origin in the opposite direction, clamped to the image, and adds both.
	 */
	private float calculateModuleSizeOneWay(int originX, int originY, int destX, int destY) {
		float moduleSizeEst = calculateModuleSize2(originX, originY, destX, destY);

		float scale;
		// Mirrors dest through the origin to measure in the opposite direction. If the mirror
		// point falls outside the image, scale shortens the vector to end on the edge in the same
		// direction: origin x 10 and dest x 50 give -30, so scale is 10/40 = 0.25 and end x is 0.
		int slopeEndX = originX - (destX - originX);
		if (slopeEndX < 0) {
			scale = originX / (float) (originX - slopeEndX);
			slopeEndX = 0;
		} else if (slopeEndX >= image.d()) {
			scale = (image.d() - 1 - originX) / (float) (slopeEndX - originX);
			slopeEndX = image.d() - 1;
		} else {
			scale = 1.0f;
		}
		// Y is scaled by the factor taken from X.
		int slopeEndY = (int) (originY - (destY - originY) * scale);

		// If Y also leaves the image, a new scale comes from Y and is applied to X below.
		// Otherwise scale 1 leaves the clamped X unchanged.
		if (slopeEndY < 0) {
			scale = originY / (float) (originY - slopeEndY);
			slopeEndY = 0;
		} else if (slopeEndY >= image.b()) {
			scale = (image.b() - 1 - originY) / (float) (slopeEndY - originY);
			slopeEndY = image.b() - 1;
		} else {
			scale = 1.0f;
		}

		slopeEndX = (int) (originX + scale * (slopeEndX - originX));

		float moduleSizeEst2 = calculateModuleSize2(originX, originY, slopeEndX, slopeEndY);
		// The origin pixel is counted in both runs, so subtract one
		return moduleSizeEst2 + moduleSizeEst - 1.0f;
	}

	/**
	 * This method traces a line from a point in the image, in the direction towards another point.
	 * It begins in a black region, and keeps going until it finds white, then black, then white again.
	 * It reports the distance from the start to this point.
	 */
	private float calculateModuleSize2(int originX, int originY, int destX, int destY) {
		// Mild variant of Bresenham's algorithm

		boolean steep = Math.abs(destY - originY) > Math.abs(destX - originX);
		int fromX = originX;
		int fromY = originY;
		int toX = destX;
		int toY = destY;

		// Swapping x and y on steep lines makes the loop always step one pixel along the longer
		// axis.
		if (steep) {
			fromX = originY;
			fromY = originX;
			toX = destY;
			toY = destX;
		}

		int dx = Math.abs(toX - fromX);
		int dy = Math.abs(toY - fromY);
		// Starting the error at -dx/2 rounds y to the nearest pixel instead of always down.
		int error = -dx / 2;
		int ystep = fromY < toY ? 1 : -1;
		int xstep = fromX < toX ? 1 : -1;
		int state = 0; // In black pixels, looking for white, first or second time
		int xLimit = toX + xstep;
		for (int x = fromX, y = fromY; x != xLimit; x += xstep) {
			int realX = steep ? y : x;
			int realY = steep ? x : y;
			if (state == 1 == image.b(realX, realY)) { // Pixel is the colour this state looks for
				// The third transition was found, so return the distance from the start to this
				// pixel.
				if (state == 2) {
					int diffX = x - fromX;
					int diffY = y - fromY;
					return (float) Math.sqrt(diffX * diffX + diffY * diffY);
				}
				state++;
			}
			error += dy;
			if (error > 0) {
				// Stops once y reaches its target, so the minor axis never overshoots.
				if (y == toY) {
					break;
				}
				y += ystep;
				error -= dx;
			}
		}
		// Reached the end while in the last black run; measure up to the limit
		if (state == 2) {
			// Measures to xLimit, one step past toX.
			int diffX = xLimit - fromX;
			int diffY = toY - fromY;
			return (float) Math.sqrt(diffX * diffX + diffY * diffY);
		}
		// else we didn't find even black-white-black; no estimate is really possible
		return Float.NaN;
	}

	/**
	 * <p>Detects a QR Code in an image.</p>
	 *
	 * @param hints optional hints to detector
	 * @return {@link com.google.zxing.common.e} encapsulating results of detecting a QR Code
	 * @throws com.google.zxing.d if the finder patterns or the version cannot be read
	 * @throws com.google.zxing.e if a QR Code cannot be found
	 */
	public final com.google.zxing.common.e detect(Map<DecodeHintType, ?> hints)
			throws com.google.zxing.d, com.google.zxing.e {

		com.google.zxing.j alignmentPattern = null;

		// Without hints, no result-point callback is passed to the finders.
		if (hints == null) {
			resultPointCallback = null;
		} else {
			resultPointCallback = (com.google.zxing.k) hints.get(DecodeHintType
					.NEED_RESULT_POINT_CALLBACK);
		}

		FinderPatternFinder2 finder = new FinderPatternFinder2(image, resultPointCallback);
		FinderPatternInfo info = finder.find(hints);
		com.google.zxing.j topLeft = info.getTopLeft();
		com.google.zxing.j topRight = info.getTopRight();
		com.google.zxing.j bottomLeft = info.getBottomLeft();

		// Take the average
		float moduleSize = (calculateModuleSize(topLeft, topRight) + calculateModuleSize(topLeft, bottomLeft)) / 2.0f;
		// Below one pixel per module the grid cannot be sampled.
		if (moduleSize < 1.0f) {
			throw com.google.zxing.e.a();
		}
		// Centre-to-centre distances in modules. Adding 7 covers the 3.5 modules from each finder
		// centre to the outer edge: estimates 22 and 21 give 21 + 7 = 28.
		int dimension = android.arch.persistence.room.f.roundToInt(com.google.zxing.j.a(topLeft, topRight) / moduleSize);
		int dimensionB = android.arch.persistence.room.f.roundToInt(com.google.zxing.j.a(topLeft, bottomLeft) / moduleSize);
		dimension = (dimension + dimensionB) / 2 + 7;

		// QR dimensions are 17 + 4 × version, so always one more than a multiple of 4. So 28
		// becomes 29 and 30 becomes 29, while a remainder of 3 is equally far from two sizes and
		// is rejected.
		switch (dimension & 0x03) {
			case 0:
				dimension++;
				break;
			// 1? do nothing
			case 2:
				dimension--;
				break;
			case 3:
				throw com.google.zxing.e.a();
		}

		com.google.zxing.qrcode.decoder.i provisionalVersion = com.google.zxing.qrcode.decoder.i.b(dimension);
		int modulesBetweenFinderPatterns = provisionalVersion.c() - 7;

		// Anything above version 1 has an alignment pattern
		if (provisionalVersion.b().length > 0) {

			// Guess where a "bottom right" finder pattern would have been
			float bottomRightX = topRight.a() - topLeft.a() + bottomLeft.a();
			float bottomRightY = topRight.b() - topLeft.b() + bottomLeft.b();

			// Estimate that alignment pattern is closer by 3 modules
			// from "bottom right" to known top left location
			float correctionToTopLeft = 1.0f - 3.0f / (float) modulesBetweenFinderPatterns;
			int estAlignmentX = (int) (topLeft.a() + correctionToTopLeft * (bottomRightX - topLeft.a()));
			int estAlignmentY = (int) (topLeft.b() + correctionToTopLeft * (bottomRightY - topLeft.b()));

			// Kind of arbitrary -- expand search radius before giving up
			for (int i = 4; i <= 16; i <<= 1) {
				try {
					alignmentPattern = findAlignmentInRegion(moduleSize, estAlignmentX, estAlignmentY, (float) i);
					break;
				} catch (com.google.zxing.e re) {
					// try next round
				}
			}
			// If we didn't find alignment pattern... well try anyway without it
		}

		// Map module centres onto the image: finder patterns plus the alignment pattern,
		// or the estimated bottom-right corner when there is none
		float dimMinusThree = dimension - 3.5f;
		float bottomRightX;
		float bottomRightY;
		float sourceBottomRight;
		if (alignmentPattern != null) {
			bottomRightX = alignmentPattern.a();
			bottomRightY = alignmentPattern.b();
			sourceBottomRight = dimMinusThree - 3.0f;
		} else {
			bottomRightX = topRight.a() - topLeft.a() + bottomLeft.a();
			bottomRightY = topRight.b() - topLeft.b() + bottomLeft.b();
			sourceBottomRight = dimMinusThree;
		}

		com.google.zxing.common.g transform = com.google.zxing.common.g.a(3.5f, 3.5f, dimMinusThree, 3.5f,
				sourceBottomRight, sourceBottomRight, 3.5f, dimMinusThree,
				topLeft.a(), topLeft.b(), topRight.a(), topRight.b(),
				bottomRightX, bottomRightY, bottomLeft.a(), bottomLeft.b());

		com.google.zxing.common.a bits = com.google.zxing.common.d.a().a(image,
				dimension,
				dimension,
				transform);

		com.google.zxing.j[] points;
		if (alignmentPattern == null) {
			// Points are bottom-left, top-left and top-right, then the alignment pattern when it
			// was found.
			points = new com.google.zxing.j[]{bottomLeft, topLeft, topRight};
		} else {
			points = new com.google.zxing.j[]{bottomLeft, topLeft, topRight, alignmentPattern};
		}
		return new com.google.zxing.common.e(bits, points);
	}

	/**
	 * Attempts to locate an alignment pattern in a limited region of the image, which is
	 * guessed to contain it. This method uses {@link AlignmentPatternFinder}.
	 *
	 * @param overallEstModuleSize estimated module size so far
	 * @param estAlignmentX        x coordinate of center of area probably containing alignment pattern
	 * @param estAlignmentY        y coordinate of above
	 * @param allowanceFactor      number of pixels in all directions to search from the center
	 * @return the {@link AlignmentPattern} found in the region
	 * @throws com.google.zxing.e if the region is too small or no pattern is found
	 */
	protected final AlignmentPattern findAlignmentInRegion(float overallEstModuleSize,
														   int estAlignmentX,
														   int estAlignmentY,
														   float allowanceFactor)
			throws com.google.zxing.e {
		// Look for an alignment pattern (3 modules in size) around where it
		// should be
		int allowance = (int) (allowanceFactor * overallEstModuleSize);
		// allowance is in pixels, factor times module size: 4 × 3.0 gives 12 pixels on each side
		// of the estimate, clamped to the image.
		int alignmentAreaLeftX = Math.max(0, estAlignmentX - allowance);
		int alignmentAreaRightX = Math.min(image.d() - 1, estAlignmentX + allowance);
		// A region under 3 modules cannot hold the pattern. Throwing lets detect retry with a
		// wider radius.
		if (alignmentAreaRightX - alignmentAreaLeftX < overallEstModuleSize * 3) {
			throw com.google.zxing.e.a();
		}

		int alignmentAreaTopY = Math.max(0, estAlignmentY - allowance);
		int alignmentAreaBottomY = Math.min(image.b() - 1, estAlignmentY + allowance);
		if (alignmentAreaBottomY - alignmentAreaTopY < overallEstModuleSize * 3) {
			throw com.google.zxing.e.a();
		}

		AlignmentPatternFinder alignmentFinder =
				new AlignmentPatternFinder(
						image,
						alignmentAreaLeftX,
						alignmentAreaTopY,
						alignmentAreaRightX - alignmentAreaLeftX,
						alignmentAreaBottomY - alignmentAreaTopY,
						overallEstModuleSize,
						resultPointCallback);
		return alignmentFinder.find();
	}
}
