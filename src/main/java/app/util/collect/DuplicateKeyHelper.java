package app.util.collect;

public final class DuplicateKeyHelper {
    public final Object key;
    public final Object firstValue;
    public final Object secondValue;

    public DuplicateKeyHelper(Object obj, Object obj2, Object obj3) {
        this.key = obj;
        this.firstValue = obj2;
        this.secondValue = obj3;
    }

    /**
     * Builds the message for two values under one key, e.g. "Multiple entries with same key: a=1
     * and a=2".
     */
    public final IllegalArgumentException duplicateKeyException() {
        String valueOf = String.valueOf(this.key);
        String valueOf2 = String.valueOf(this.firstValue);
        String valueOf3 = String.valueOf(this.key);
        String valueOf4 = String.valueOf(this.secondValue);
        // 39 is the fixed text: 32 for the prefix, 1 for each "=", and 5 for " and ".
        StringBuilder sb = new StringBuilder(valueOf.length() + 39 + valueOf2.length() + valueOf3.length() + valueOf4.length());
        sb.append("Multiple entries with same key: ").append(valueOf).append("=").append(valueOf2).append(" and ").append(valueOf3).append("=").append(valueOf4);
        return new IllegalArgumentException(sb.toString());
    }
}
