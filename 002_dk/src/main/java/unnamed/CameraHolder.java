package unnamed;

/**
 * The camera configuration that owns SizeAreaComparator, which sorts the camera's preview sizes
 * largest first.
 */
class CameraHolder {
}
