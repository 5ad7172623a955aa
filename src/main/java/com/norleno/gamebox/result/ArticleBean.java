/*
 * List reply whose entries are InfoBean articles, typed through ListResult. Each entry carries a
 * title, release time, read count, picture URL and page URL. There are no setters, so values
 * arrive only by reflection, as Gson fills them.
 */
package com.norleno.gamebox.result;

public class ArticleBean extends ListResult<ArticleBean.InfoBean> {

    public static class InfoBean {
        private String title;
        private String releaseTime;
        private int readNum;
        private String articlePicUrl;
        private String articleUrl;

        public String getTitle() {
            return title;
        }

        public String getReleaseTime() {
            return releaseTime;
        }

        public int getReadNum() {
            return readNum;
        }

        public String getArticlePicUrl() {
            return articlePicUrl;
        }

        public String getArticleUrl() {
            return articleUrl;
        }
    }
}
