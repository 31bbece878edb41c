// Stand-in for the Alipay APDID SDK's RPC reporter role (package as the app imports it).
package apdidrpc;

public interface RpcReporter { }
