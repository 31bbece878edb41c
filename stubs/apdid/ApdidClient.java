// Stand-in for the Alipay APDID SDK's client role (package as the app imports it); a marker only.
package apdid;

public interface ApdidClient { }
