package com.gl.unityadsdk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.gl.unityadsdk.adlibrary.InterstitialAdCallBack;
import com.gl.unityadsdk.adlibrary.RewardAdCallBack;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Plays Unity's part, and no more; it is not a test. It creates MainActivity under Robolectric and
 * reads a file of calls, one a line: a MainActivity method's name and its arguments (true/false,
 * whole numbers, other words as strings). It calls each by name, as Unity does, handing callback
 * parameters a proxy that prints what it hears; then it lets three seconds pass and prints the
 * return value, the toasts shown meanwhile and the banner container's state.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityExample {

    public static void main(String[] args) {
        System.setProperty("unity.calls", args[0]);
        Result result = new JUnitCore().run(UnityExample.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void playUnity() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        int decorChildren = decor.getChildCount();
        List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        int toastsPrinted = 0;
        for (String line : Files.readAllLines(Paths.get(System.getProperty("unity.calls")))) {
            if (line.isBlank()) {
                continue;
            }
            System.out.println("> " + line.trim());
            List<String> words = new ArrayList<>(Arrays.asList(line.trim().split("\\s+")));
            try {
                Method method = find(words.remove(0), words.size());
                Object value = method.invoke(activity, arguments(method, words.iterator()));
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
                if (method.getReturnType() != void.class) {
                    System.out.println("returned " + value);
                }
            } catch (InvocationTargetException e) {
                System.out.println("threw " + e.getCause());
            } catch (Exception e) {
                System.out.println("failed: " + e);
            }
            for (; toastsPrinted < toasts.size(); toastsPrinted++) {
                System.out.println("toast: " + ReflectionHelpers.getField(Shadow.extract(toasts.get(toastsPrinted)), "text"));
            }
            if (decor.getChildCount() > decorChildren) {
                ViewGroup banner = (ViewGroup) decor.getChildAt(decorChildren);
                System.out.println("banner: " + (banner.getVisibility() == View.VISIBLE ? "visible " : "gone ") + describe(banner));
            }
        }
    }

    // The public method of that name whose parameters, callbacks aside, take that many words.
    private static Method find(String name, int words) throws NoSuchMethodException {
        for (Method method : MainActivity.class.getMethods()) {
            long plain = Arrays.stream(method.getParameterTypes()).filter(type -> !isCallBack(type)).count();
            if (method.getName().equals(name) && plain == words) {
                return method;
            }
        }
        throw new NoSuchMethodException(name + " with " + words + " arguments");
    }

    private static boolean isCallBack(Class<?> type) {
        return type == RewardAdCallBack.class || type == InterstitialAdCallBack.class;
    }

    private static Object[] arguments(Method method, Iterator<String> words) {
        Class<?>[] types = method.getParameterTypes();
        Object[] arguments = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            arguments[i] = isCallBack(types[i]) ? printingCallBack(types[i]) : argument(words.next());
        }
        return arguments;
    }

    private static Object argument(String word) {
        if (word.equals("true") || word.equals("false")) {
            return Boolean.valueOf(word);
        }
        return word.matches("-?\\d+") ? (Object) Integer.valueOf(word) : word;
    }

    // Unity hands in an AndroidJavaProxy; this one prints each call and its argument.
    private static Object printingCallBack(Class<?> type) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            System.out.println("callback: " + method.getName() + "(" + (args == null ? "" : "\"" + args[0] + "\"") + ")");
            return null;
        });
    }

    // The class names of the views in a group, each with the views in it.
    private static List<String> describe(ViewGroup group) {
        List<String> views = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            View view = group.getChildAt(i);
            boolean filled = view instanceof ViewGroup && ((ViewGroup) view).getChildCount() > 0;
            views.add(view.getClass().getName() + (filled ? describe((ViewGroup) view) : ""));
        }
        return views;
    }
}
