package dk.telsazo;

public final class BuildConfig {
}
