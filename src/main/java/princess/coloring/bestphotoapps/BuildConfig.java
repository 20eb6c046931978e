package princess.coloring.bestphotoapps;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
