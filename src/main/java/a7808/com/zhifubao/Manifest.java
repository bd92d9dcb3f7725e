/*
 * Holds the permission name strings declared under this package, for code that checks or requests
 * them.
 */
package a7808.com.zhifubao;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "a7808.com.zhifubao.permission.C2D_MESSAGE";

        public static final String MIPUSH_RECEIVE = "a7808.com.zhifubao.permission.MIPUSH_RECEIVE";
    }
}
