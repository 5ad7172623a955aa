/*
 * Holds a status string a and a list c of task entries, each a CBean of nine String fields. c can
 * be replaced through setC, while a has no setter and is filled only by reflection.
 */
package com.norleno.gamebox.domain;

import java.util.List;

public class TaskResult {
    /**
     * The status is kept as text, so checks on it must compare strings rather than numbers.
     */
    private String a;
    private List<CBean> c;

    public String getA() {
        return a;
    }

    public List<CBean> getC() {
        return c;
    }

    /**
     * Keeps the caller's list itself without copying it, so later edits to that list show through
     * getC.
     */
    public void setC(List<CBean> c) {
        this.c = c;
    }

    /**
     * Every field is a String with a public setter, so numeric values such as integral and score
     * are stored as text. Each field is null until set.
     */
    public static class CBean {
        private String id;
        private String tid;
        private String title;
        private String content;
        private String integral;
        private String tips;
        private String excerpt;
        /**
         * finished is a String, not a boolean, so callers compare it as text and must allow for
         * null.
         */
        private String finished;
        private String score;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTid() {
            return tid;
        }

        public void setTid(String tid) {
            this.tid = tid;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setIntegral(String integral) {
            this.integral = integral;
        }

        public String getTips() {
            return tips;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }

        public void setExcerpt(String excerpt) {
            this.excerpt = excerpt;
        }

        public String getFinished() {
            return finished;
        }

        public void setFinished(String finished) {
            this.finished = finished;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }
    }
}
