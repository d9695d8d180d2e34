// Plain stand-in for the Shuzilm device-id SDK's Listener.
package cn.shuzilm.core;

public interface Listener {
    void handler(String id);
}
