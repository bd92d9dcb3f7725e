package a7808.com.zhifubao.bean;

public class ReplyBean {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "ReplyBean{code=" + code + ", msg='" + msg + "'}";
    }
}
