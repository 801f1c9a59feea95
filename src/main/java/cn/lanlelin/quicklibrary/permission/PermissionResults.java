package cn.lanlelin.quicklibrary.permission;

/**
 * 权限申请的三种结果
 */
public class PermissionResults {

    public interface Callback {
        /**
         * @param data 申请的权限
         */
        void onExecuteSuccess(Object data, int code);

        /**
         * @param data 被拒绝且勾选了"不再询问"的权限
         */
        void onExecuteFailAsNeverAskAgain(Object data, int code);

        /**
         * @param data 被拒绝的权限
         */
        void onExecuteFail(Object data, int code);
    }
}
