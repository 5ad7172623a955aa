/*
 * Hands out service implementations that wrap Retrofit-created services behind a dynamic proxy, so
 * the injected Retrofit is only obtained through Dagger's Lazy when a call actually runs. For each
 * proxied call the handler creates a fresh Retrofit service, finds the method with the same name
 * and parameter types on it, and invokes it with the original arguments. Observable and Single
 * results are deferred, so that lookup and invocation happen at subscription time and repeat for
 * every subscriber.
 */
package com.cn.privemex.http;

import android.app.Application;
import android.content.Context;

import androidx.core.util.Preconditions;

import dagger.Lazy;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.inject.Inject;
import javax.inject.Singleton;

import retrofit2.Retrofit;

@Singleton
public class HttpManager implements IHttpManager{

    @Inject
    Application mApplication;
    @Inject
    Lazy<Retrofit> mRetrofit;

    @Inject
    public HttpManager() {

    }

    @Override
    public synchronized <T> T obtainRetrofitService(Class<T> service) {
        return createWrapperService(service);
    }

    private <T> T createWrapperService(final Class<T> service) {
        Preconditions.checkNotNull(service, "serviceClass == null");
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class[]{service},
                (proxy, method, args) -> {
                    if (method.getReturnType() == Observable.class) {
                        return Observable.defer(() -> {
                            T targetService = getRetrofitService(service);
                            Method targetMethod = getRetrofitMethod(targetService, method);
                            return (Observable) targetMethod.invoke(targetService, args);
                        });
                    } else if (method.getReturnType() == Single.class) {
                        return Single.defer(() -> {
                            T targetService = getRetrofitService(service);
                            Method targetMethod = getRetrofitMethod(targetService, method);
                            return (Single) targetMethod.invoke(targetService, args);
                        });
                    }
                    // Any other return type, such as a Retrofit Call, is resolved and invoked
                    // right away on each call.
                    T targetService = getRetrofitService(service);
                    Method targetMethod = getRetrofitMethod(targetService, method);
                    return targetMethod.invoke(targetService, args);
                });
    }

    private <T> T getRetrofitService(Class<T> serviceClass) {
        // Lazy.get resolves the Retrofit instance on first use and returns the same one
        // afterwards; create still builds a new service object on each call.
        return mRetrofit.get().create(serviceClass);
    }

    private <T> Method getRetrofitMethod(T targetService, Method method) throws NoSuchMethodException {
        return targetService.getClass()
                .getMethod(method.getName(), method.getParameterTypes());
    }

    /**
     * 获取上下文
     *
     */
    @Override
    public Context getContext() {
        return this.mApplication;
    }
}
