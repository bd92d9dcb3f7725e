/*
 * Holds a vote: its id, an isVotes int and a list of options, each with an id, a text and a count.
 * Every field has a plain getter and setter in JavaBean form, which lets JSON.parseObject in
 * JavaBeanRequest fill it by property name.
 */
package a7808.com.zhifubao.bean;

import java.util.List;

public class VotesBean {

    private int id;
    private int isVotes;
    private List<OptionListBean> optionList;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIsVotes() {
        return isVotes;
    }

    public void setIsVotes(int isVotes) {
        this.isVotes = isVotes;
    }

    public List<OptionListBean> getOptionList() {
        return optionList;
    }

    public void setOptionList(List<OptionListBean> optionList) {
        this.optionList = optionList;
    }

    /**
     * Static nested, so an option can be created without a VotesBean instance when a list entry is
     * parsed.
     */
    public static class OptionListBean {

        private int id;
        private String text;
        private int count;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }
}
