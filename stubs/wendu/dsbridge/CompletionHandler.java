// Stand-in for DSBridge (wendu.dsbridge): completes an asynchronous call from the page.
package wendu.dsbridge;

public interface CompletionHandler<T> {
    /**
     * Completes the call with its result (the name the code calls).
     */
    void a(T result);
}
