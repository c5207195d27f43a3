/*
 * Static helpers for the order and menu code: building a menu tree from flat rows, ordering order
 * items so children follow their parent, quoting ids for SQL IN lists, making brace-wrapped
 * uppercase GUIDs (one variant checked against an order fetched from the server), reading asset
 * text, toasts, ringtone titles, a weekday mask, and dropping canceled items. The methods share no
 * state; each works only on its arguments, the App singleton or the system clock.
 */
package ru.wellalix.rest.restaurant.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.text.format.Time;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

import ru.wellalix.rest.restaurant.App;
import ru.wellalix.rest.restaurant.db.entities.GroupMenuItem;
import ru.wellalix.rest.restaurant.db.entities.NamedOrderItem;
import ru.wellalix.rest.restaurant.db.entities.Order;
import ru.wellalix.rest.restaurant.db.entities.OrderItem;
import ru.wellalix.rest.restaurant.soap.GetOrderByIdRequest;
import ru.wellalix.rest.restaurant.soap.Request;

public class CommonUtils {

    /**
     * Cимвол начала дерева, для которого не высчитывается parentId
     */
    private static final String ROOT = "";

    /**
     * Преобразование линейного списка из БД в дерево объектов с учетом поля родительского ID
     * @param list - список GroupMenuItem из БД
     * @return GroupMenuItem - корневая группа будет возвращена
     */
    public static GroupMenuItem menuListToTree(List<GroupMenuItem> list, GroupMenuItem root){
        // tree holds rows not yet placed, hash maps the id of each placed node to that node so a
        // child can find its parent, and done collects the rows placed in one pass.
        LinkedList<GroupMenuItem> done = new LinkedList<>();
        HashMap<String, GroupMenuItem> hash = new HashMap<>();
        List<GroupMenuItem> tree = new ArrayList<>();
        tree.addAll(list);

        // The passed root is emptied and given the ROOT id, so rows whose parentId equals ROOT
        // attach to it directly and any children it had before are dropped.
        root.setId(ROOT);
        root.getGroupMenuItems().clear();
        root.getMenuItems().clear();

        hash.put(root.getId(), root);

        // Each pass places every row whose parent is already in hash, and hash grows during the
        // pass. Rows listed C(parent B), B(parent A), A(parent ROOT) need three passes; listed A,
        // B, C they all attach in one.
        while (!tree.isEmpty()) {
            for (GroupMenuItem item : tree) {
                if (hash.containsKey(item.getParentId())) {
                    // Groups and plain items go to separate child lists of the same parent.
                    if (item.isGroup()) {
                        hash.get(item.getParentId()).getGroupMenuItems().add(item);
                    } else {
                        hash.get(item.getParentId()).getMenuItems().add(item);
                    }
                    item.setParentRef(hash.get(item.getParentId()));
                    hash.put(item.getId(), item);
                    done.add(item);
                }
            }
            // A pass that places nothing means the remaining rows name parents that never appear;
            // they are left out of the tree and the loop ends instead of spinning.
            if (done.isEmpty()) {
                break;
            }
            for (GroupMenuItem item : done) {
                tree.remove(item);
            }
            done.clear();
        }
        // Sorting runs once, after all rows are placed.
        sort(root, GroupMenuItem.COMPARATOR_BY_POS);
        return root;
    }

    /**
     * sort(GroupMenuItem group, Comparator<GroupMenuItem> comparator)
     * Сортировка списков внутри групп с использованием заданного компратора
     *
     * @param group       GroupMenuItem
     * @param comparator Comparator<GroupMenuItem>
     */
    private static void sort(GroupMenuItem group, Comparator<GroupMenuItem> comparator) {
        Collections.sort(group.getGroupMenuItems(), comparator);
        Collections.sort(group.getMenuItems(), comparator);
        // Only subgroups are recursed into; entries in getMenuItems are sorted but not descended.
        for (GroupMenuItem subGroup : group.getGroupMenuItems()) {
            sort(subGroup, comparator);
        }
    }


    /**
     * static String readFromAssets(final Context context, final String fileName)
     * Чтение содержимого файла из Assets
     *
     * @param context  Context
     * @param fileName String
     * @return String content
     */
    public static String readFromAssets(final Context context, final String fileName) {
        BufferedReader reader = null;
        StringBuilder builder = new StringBuilder();
        try {
            reader = new BufferedReader(
                    new InputStreamReader(context.getAssets().open(fileName, AssetManager.ACCESS_UNKNOWN)));
            String mLine;
            while ((mLine = reader.readLine()) != null) {
                // readLine strips line breaks and none are added back, so a file with lines a and
                // b yields ab.
                builder.append(mLine);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // reader stays null when opening the asset failed, so there is nothing to close.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return builder.toString();
    }

    /**
     * static List<NamedOrderItem> sortList(List<NamedOrderItem> srcList)
     * Сортировка списка позиций заказа для отображения в listView
     *
     * @param srcList List<NamedOrderItem>
     * @return List<NamedOrderItem> - отсортированный список
     */
    public static List<NamedOrderItem> sortList(List<NamedOrderItem> srcList) {
        List<NamedOrderItem> tempList = new LinkedList<>(srcList);
        List<NamedOrderItem> dstList = new ArrayList<>(srcList.size());
        List<NamedOrderItem> toRemove = new LinkedList<>();
        NamedOrderItem mainNode = null;
        // Each round takes a main node and appends it followed by its direct children in their
        // current order. With A and C top-level, [B(parent A), A, C] gives A, B, C; items deeper
        // than one level come out later as main nodes of their own.
        while (tempList.size() > 0) {
            mainNode = null;
            for (NamedOrderItem item : tempList) {
                if (item.getParentId().isEmpty()) {
                    mainNode = item;
                    break;
                }
            }
            // When no remaining item has an empty parent id the first one is taken, so every round
            // removes at least one item and the loop ends.
            if (mainNode == null) {
                mainNode = tempList.get(0);
            }
            tempList.remove(mainNode);
            dstList.add(mainNode);

            for (NamedOrderItem item : tempList) {
                if (item.getParentId().equals(mainNode.getId())) {
                    dstList.add(item);
                    toRemove.add(item);
                }
            }
            tempList.removeAll(toRemove);
            toRemove.clear();
        }
        return dstList;
    }

    /**
     * static String createSqlArgFromList(List<String> list)
     * Преобразование списка id в строку-аргумент
     * для WHERE … IN … запроса
     *
     * @param list List<String>
     * @return String
     */
    public static String createSqlArgFromList(List<String> list) {
        StringBuilder builder = new StringBuilder();
        int size = list.size();
        // Wraps each value in single quotes and doubles any embedded quote, joining with commas:
        // [a, o'k] gives 'a','o''k'. The first element is read before the loop, so an empty list
        // throws IndexOutOfBoundsException.
        String arg = "'" + String.valueOf(list.get(0)).replace("'", "''") + "'";
        builder.append(arg);
        for (int i = 1; i < size; i++) {
            builder.append(",");
            arg = "'" + String.valueOf(list.get(i)).replace("'", "''") + "'";
            builder.append(arg);
        }
        return builder.toString();
    }

    public static String getGUIDForOrderItem(final String orderId) throws Request.RequestException {
        // A blocking server call; a failed request surfaces as Request.RequestException to the
        // caller.
        Order order = new GetOrderByIdRequest(
                App.getApp().getServiceAddress(), orderId).execute();
        String guid;
        if (order == null) {
            // A null order leaves nothing to compare against, so the first random GUID is used.
            guid = "{" + UUID.randomUUID().toString().toUpperCase(Resources.getSystem().getConfiguration().locale) + "}";
        } else {
            boolean isOk = true;
            List<NamedOrderItem> itemList = order.getItemsList();
            do {
                // Each candidate is a random UUID, uppercased in the system locale and wrapped in
                // braces, then compared against every item id in the fetched order.
                guid = "{" + UUID.randomUUID().toString().toUpperCase(Resources.getSystem().getConfiguration().locale) + "}";
                for (OrderItem item : itemList) {
                    if (item.getId().equals(guid)) {
                        isOk = false;
                    }
                }
            } while (!isOk);
        }
        return guid;
    }

    public static String generateGUID() {
        // Same format as getGUIDForOrderItem, without any server check.
        return "{" + UUID.randomUUID().toString().toUpperCase(Resources.getSystem().getConfiguration().locale) + "}";
    }

    public static String getRingtoneName(final Context context, final Uri uri){
        Ringtone ringtone = RingtoneManager.getRingtone(context, uri);
        return ringtone.getTitle(context);
    }

    public static void showToastFromUIThread(final Activity activity,
                                             final String string, final int duration ){
        // runOnUiThread runs the lambda at once on the main thread, or posts it there from any
        // other thread, so this can be called from a worker.
        activity.runOnUiThread( ()->
                Toast.makeText(activity, string, duration).show());
    }

    /**
     * Seven bit masks, one for each Time.weekDay value 0 to 6, read by getDayMask.
     */
    private static final int[] DAYS_CODES = {
            0b000000001,
            0b001000000,
            0b000100000,
            0b000010000,
            0b000001000,
            0b000000100,
            0b000000010
    };
    public static int getDayMask(){
        // Time.setToNow takes the current device clock in the default time zone, and weekDay then
        // indexes DAYS_CODES.
        Time today = new Time();
        today.setToNow();

        Log.i("COMMON_UTILS", String.format("day: %d code: %x", today.weekDay, DAYS_CODES[today.weekDay]));
        return DAYS_CODES[today.weekDay];
    }

    public static List<NamedOrderItem> filterList(List<NamedOrderItem> itemList) {
        // An empty input returns the immutable Collections.emptyList(), while a non-empty one
        // returns a new ArrayList even if every item was canceled; a caller that adds to the
        // result must allow for both.
        List<NamedOrderItem> resultList = Collections.emptyList();
        if (!itemList.isEmpty()) {
            resultList = new ArrayList<>(itemList.size());
            for (NamedOrderItem item : itemList) {
                if (item.getStatus() != OrderItem.STATUS_CANCELED) {
                    resultList.add(item);
                }
            }
        }
        return resultList;
    }

    public static String[] collectionToArg(Collection<?> collection){
        // Uses the same quoting as createSqlArgFromList, but gives one quoted string per element,
        // and an empty collection gives an empty array rather than an exception: {x, it's} gives
        // 'x' and 'it''s'.
        Object[] tempObjs = collection.toArray( new Object[collection.size()]);
        String[] result = new String[tempObjs.length];
        for(int i = 0; i < result.length; i++){
            result[i] = "'"+ tempObjs[i].toString().replace("'", "''") + "'";
        }
        return result;
    }
}
