package a7808.com.zhifubao.bean;

/**
 * 话题评论列表, 与文章评论列表结构相同
 */
public class TopicCommentListBean extends ArticleCommentListBean {
}
