package third.eye.infolabs;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
    public static final class permission {
        /**
         * Permission required to receive GCM messages
         */
        public static final String C2D_MESSAGE="third.eye.infolabs.permission.C2D_MESSAGE";
    }
}
