/*
 * Base of every reply type here, holding the result code and message that subclasses extend with
 * their own data.
 */
package a7808.com.zhifubao.bean;

/**
 * 接口的回复: code为0时成功, 否则msg说明原因; 带数据的回复在此之上加data
 */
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
        // Prints only code and msg, never a subclass's data.
        return "ReplyBean{code=" + code + ", msg='" + msg + "'}";
    }
}
