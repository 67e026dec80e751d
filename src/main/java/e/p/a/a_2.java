package e.p.a;

import b.b.a.t;

import c.b0;
import c.d0;

import e.e_2;
import e.m;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

/**
 * Converter factory that turns response bodies into objects and request objects into bodies, both
 * through the same gson instance.
 */
public final class a_2 extends e_2.a_2 {
    /**
     * 创建默认的实例
     */
    public static a_2 a() {
        return a(new b.b.a.e_2());
    }

    /**
     * 根据传入的自定义Gson创建实例
     */
    public static a_2 a(b.b.a.e_2 gson) {
        // Rejecting null here keeps both converters from failing later at first use.
        if (gson == null) {
            throw new NullPointerException("gson == null");
        }
        return new a_2(gson);
    }

    public final b.b.a.e_2 gson;

    public a_2(b.b.a.e_2 gson) {
        this.gson = gson;
    }

    /**
     * 用于服务端响应，将返回的body转换为对象
     */
    @Override
    public e_2<d0, ?> a(Type type, Annotation[] annotations, m retrofit) {
        // Lookup is by the full reflected Type, so generic parameters survive.
        t<?> adapter = gson.a(b.b.a.x.a_2.a(type));
        return new c_2<>(gson, adapter);
    }

    /**
     * 用于服务器请求，将对象转换为请求body
     */
    @Override
    public e_2<?, b0> a(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, m retrofit) {
        // Same adapter lookup as for responses, so request and response serialization agree for
        // one type.
        t<?> adapter = gson.a(b.b.a.x.a_2.a(type));
        return new b_2<>(gson, adapter);
    }
}
