package e.p.a;

import b.b.a.k;
import b.b.a.t;

import c.d0;

import e.e_2;

/**
 * 服务器响应Body数据转换
 * @param <T>
 */
public final class c_2<T> implements e_2<d0, T> {
    public final b.b.a.e_2 gson;
    public final t<T> typeAdapter;

    public c_2(b.b.a.e_2 gson, t<T> typeAdapter) {
        this.gson = gson;
        this.typeAdapter = typeAdapter;
    }

    /**
     * The response body is always closed, whether parsing succeeds or throws.
     */
    @Override
    public T a(d0 value) {
        b.b.a.y.a_2 jsonReader = gson.a(value.b());//源数据流
        try {
            // 使用gson的适配器将源数据流转换成泛型对象
            T result = typeAdapter.a(jsonReader);
            // Trailing content after the first value is rejected instead of silently ignored.
            if (jsonReader.C() != b.b.a.y.b_2.END_DOCUMENT) {
                throw new k("JSON document was not fully consumed.");
            }
            return result;
        } finally {
            value.close();
        }
    }
}
