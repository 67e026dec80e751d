package e.p.a;

import b.b.a.t;

import c.b0;
import c.v;

import e.e_2;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

/**
 * 提交body的数据流转换
 *
 * @param <T>
 */
public final class b_2<T> implements e_2<T, b0> {
    /**
     * 请求数据流类型描述
     */
    public static final v MEDIA_TYPE = v.get("application/json; charset=UTF-8");
    /**
     * Must match the charset named in MEDIA_TYPE, or the declared and actual encodings of the body
     * differ.
     */
    public static final Charset UTF_8 = Charset.forName("UTF-8");

    public final b.b.a.e_2 gson;
    public final t<T> typeAdapter;

    public b_2(b.b.a.e_2 gson, t<T> typeAdapter) {
        this.gson = gson;
        this.typeAdapter = typeAdapter;
    }

    /**
     * 将传入的值类型的body转换为数据流类型
     */
    @Override
    public b0 a(T value) throws IOException {
        // Whole body is buffered in memory before the request body is built.
        d.c_2 buffer = new d.c_2();
        OutputStreamWriter writer = new OutputStreamWriter(buffer.k(), UTF_8);
        b.b.a.y.c_2 jsonWriter = gson.a(writer);
        typeAdapter.a(jsonWriter, value);//写入流
        // Closing the JSON writer flushes the OutputStreamWriter; without it the buffer could be
        // read while still short of the last bytes.
        jsonWriter.close();
        // The buffer is read only after close, so it holds the complete document.
        return b0.a(MEDIA_TYPE, buffer.m());
    }
}
