/*
 * Holds one rule as two nested parts: a WhenBean with four string fields and a ThenBean with
 * three, each reached through plain getters and setters on the outer RuleBean. Nothing links the
 * two parts; a RuleBean is filled by setting both and read back the same way.
 */
package com.ixsatra.kernelCyberNorth.bean;

public class RuleBean {
    /**
     * Both parts start null, so getWhen or getThen returns null until the matching setter has run.
     */
    private WhenBean when;
    private ThenBean then;

    public WhenBean getWhen() {
        return when;
    }

    public void setWhen(WhenBean when) {
        this.when = when;
    }

    public ThenBean getThen() {
        return then;
    }

    public void setThen(ThenBean then) {
        this.then = then;
    }

    public static class ThenBean {

        /**
         * Fields start as empty strings, so getters return "" rather than null until set; a setter
         * still stores null if it is passed one.
         */
        private String a01="";
        private String a03="";
        private String a02="";

        public String getA01() {
            return a01;
        }

        public void setA01(String a01) {
            this.a01 = a01;
        }

        public String getA03() {
            return a03;
        }

        public void setA03(String a03) {
            this.a03 = a03;
        }

        public String getA02() {
            return a02;
        }

        public void setA02(String a02) {
            this.a02 = a02;
        }

        @Override
        public String toString() {
            return "ThenBean{" +
                    "a01='" + a01 + '\'' +
                    ", a03='" + a03 + '\'' +
                    ", a02='" + a02 + '\'' +
                    '}';
        }
    }

    /**
     * Overrides no toString, so printing it gives Object's class-name-and-hash form rather than
     * its field values.
     */
    public static class WhenBean {

        private String c04="";
        private String c01="";
        private String c03="";
        private String c02="";

        public String getC04() {
            return c04;
        }

        public void setC04(String c04) {
            this.c04 = c04;
        }

        public String getC01() {
            return c01;
        }

        public void setC01(String c01) {
            this.c01 = c01;
        }

        public String getC03() {
            return c03;
        }

        public void setC03(String c03) {
            this.c03 = c03;
        }

        public String getC02() {
            return c02;
        }

        public void setC02(String c02) {
            this.c02 = c02;
        }
    }
}
