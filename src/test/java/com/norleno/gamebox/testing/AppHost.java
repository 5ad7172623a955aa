package com.norleno.gamebox.testing;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cn.privemex.http.ApiManager;
import com.cn.privemex.http.LoginResult;
import com.cn.privemex.http.ResponseBean;
import com.cn.privemex.utils.BtBoxUtils;
import com.norleno.gamebox.MainApiService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app the way a user would under Robolectric, against the in-process stub server.
 * Shared by the screen tests and the start command.
 */
public final class AppHost {
    private static StubServer server;

    private AppHost() {
    }

    /** The stub server, started on first use. */
    public static synchronized StubServer server() {
        if (server == null) {
            server = new StubServer();
            try {
                server.start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return server;
    }

    /** Points the JVM's proxy setting for plain HTTP at the stub server (other traffic goes direct). */
    static void routeHttpToServer() {
        final Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", server().getPort()));
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return Collections.singletonList("http".equals(uri.getScheme()) ? proxy : Proxy.NO_PROXY);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
            }
        });
    }

    /** Runs the main looper and its clock (so replies that came back, animations and delays) until the condition holds. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Pulls to refresh with the stub server down, waits for the spinner to stop, starts the server again. */
    public static void refreshWhileServerDown(SwipeRefreshLayout refresh) throws IOException {
        SwipeRefreshLayout.OnRefreshListener pull = ReflectionHelpers.getField(refresh, "mListener");
        int port = server().getPort();
        server().stop();
        try {
            refresh.setRefreshing(true);
            pull.onRefresh();
            await(() -> !refresh.isRefreshing());
        } finally {
            server().start(port);
        }
    }

    /** Lets in-flight work finish: runs the main looper (and its clock) for a while. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The activity the app started last, created and resumed as the system would. */
    public static <T extends Activity> T startNext(Class<T> expected) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = null;
        for (int i = 0; i < 200 && intent == null; i++) {
            intent = shadowOf(app).getNextStartedActivity();
            if (intent == null) {
                settle(20);
            }
        }
        assertNotNull("no activity was started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        lastStarted = Robolectric.buildActivity(expected, intent).setup();
        return expected.cast(lastStarted.get());
    }

    private static ActivityController<? extends Activity> lastStarted;

    /** The controller of the activity startNext built last (to drive its lifecycle further). */
    public static ActivityController<? extends Activity> lastStarted() {
        return lastStarted;
    }

    /** Logs in through the app's own API and session code, as the login screen does (seeded user: demo01 / 123456). */
    public static LoginResult login(String username, String password) {
        try {
            ResponseBean<LoginResult> bean = ApiManager.getInstance().create(MainApiService.class)
                    .login(username, password).execute().body();
            assertEquals(bean == null ? "no answer" : bean.getMessage(), "2000", bean == null ? null : bean.getCode());
            BtBoxUtils.login(bean.getData());
            return bean.getData();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Row {@code index} of a list whose rows arrive from the server, once it is there. */
    public static View row(RecyclerView list, int index) {
        await(() -> list.getChildCount() > index);
        return list.getChildAt(index);
    }

    /** One row of an adapter bound to each position in turn, as a list reuses a row when it scrolls. */
    public static <VH extends RecyclerView.ViewHolder> VH rebound(RecyclerView.Adapter<VH> adapter, int... positions) {
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new LinearLayoutManager(list.getContext()));
        list.setAdapter(adapter);
        VH row = adapter.createViewHolder(list, adapter.getItemViewType(positions[0]));
        for (int position : positions) {
            adapter.bindViewHolder(row, position);
        }
        return row;
    }

    /** The texts of the visible TextViews under a view, in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                out.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
