package au.com.dortelio.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A reply whose "result" is a list (library categories and items): {"result": [...]}.
 */
public class ListResultEntity<T> implements Serializable {
    public List<T> result;

    public List<T> getResult() {
        return result;
    }

    public void setResult(List<T> result) {
        this.result = result;
    }
}
