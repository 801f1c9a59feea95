// Stand-in for DSBridge (wendu.dsbridge): completes an asynchronous call from the page.
package wendu.dsbridge;

public interface CompletionHandler<T> {
    /**
     * Completes the call with its result.
     */
    void complete(T result);
}
