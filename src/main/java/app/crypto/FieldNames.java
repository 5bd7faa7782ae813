package app.crypto;

/**
 * The names of a wrapped response: its code field, the code that means success and the data
 * field. A null name falls back to code, "0" and data.
 */
public class FieldNames {
    public String codeKey;
    public String successValue;
    public String dataKey;
}
