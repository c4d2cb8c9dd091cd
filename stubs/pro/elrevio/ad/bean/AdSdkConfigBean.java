// Stand-in for the ad SDK (not rebuilt): the platform app ids of the ad config.
package pro.elrevio.ad.bean;

public class AdSdkConfigBean {

    public static class Data {
        public String gdtAppid = "";
        public String csjAppid = "";
        public String ksAppid = "";
    }
}
