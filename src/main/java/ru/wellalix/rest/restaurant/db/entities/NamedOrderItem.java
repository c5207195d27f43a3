/*
 * Represents one order row for a named menu product, adding display data, a list of modifiers and
 * nested child rows to the base OrderItem fields. getInstance is the entry point when a product is
 * picked: it reuses or creates a row in the app's edit-order list, then passes the chosen
 * modifiers to setModifiers, which reconciles them with the row's current modifiers by idRow. The
 * static helper of copies a row together with its children, and the static helper mod copies it
 * flat with no children. reinit refreshes a row from another one and merges children by id through
 * mergeItemsList. JsonBuilder and JsonParser convert a row and one level of its children to and
 * from an org.json string, using the same keys.
 */
package ru.wellalix.rest.restaurant.db.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.wellalix.rest.restaurant.App;

/**
 * Extends OrderItem, whose fields (id, count, price, status, totalSum and others) are read and
 * written directly by the copy and JSON helpers below.
 */
public class NamedOrderItem extends OrderItem {

	/**
	 * Value menuPrice holds until one is set; of does not copy menuPrice, so its copies keep this
	 * value.
	 */
	private static final int NO_MENU_PRICE = -1;

	private static final int DEFAULT_TYPE = 0;
	
	public static final  double FLAG_ERASE_COUNT = -1D;
	
	/**
	 * In setModifiers, rows of this type that have a positive price get each incoming modifier
	 * re-priced to zero.
	 */
	public static final int TYPE_4 = 4;

	@SerializedName("product_name")
	@Expose(serialize = false)
	private String productName = "";

	@SerializedName("modifiers")
	private List<Mod> modifiers = new ArrayList<>();

	@Expose(serialize = false)
	private Mod mod;
	
	private boolean isChangeCount;

	/**
	 * Gson skips transient fields by default, so children travel only through JsonBuilder and
	 * JsonParser.
	 */
	@Expose(serialize = false)
	private transient List<NamedOrderItem> children;

	@Expose(serialize = false)
	private boolean isWeight;

	@Expose(serialize = false)
	private boolean autoChoice;

	@Expose(serialize = false)
	private double minMods;

	@Expose(serialize = false)
	private int type = DEFAULT_TYPE;

	@Expose(serialize = false)
	private double menuPrice = NO_MENU_PRICE;

	@Expose(serialize = false)
	private double maxMods;

	@Expose(serialize = false)
	private boolean hasMods;

	@Expose(serialize = false)
	private boolean decEnabled;

	/**
	 * Written and read by the JSON helpers, but not copied by of, mod or reinit.
	 */
	@Expose(serialize = false)
	private int reservePackageId = -1;
	
	@Expose(serialize = false)
	private boolean reservationFailed = false;	

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * Gives children a mutable list, which JsonParser and mergeItemsList append to; Gson also uses
	 * this no-arg constructor when one exists.
	 */
	public NamedOrderItem() {
		children = new ArrayList<NamedOrderItem>();
	}

	private boolean selected = false;
	
	/**
	 * getInstance sets this to true on each row it creates; of, mod, reinit and the JSON helpers
	 * do not carry it over.
	 */
	private boolean isNewButNotSaveOnTheSrv = false;

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	
	public boolean isNewButNotSaveOnTheSrv() {
		return isNewButNotSaveOnTheSrv;
	}

	public void setNewButNotSaveOnTheSrv(boolean isNewButNotSaveOnTheSrv) {
		this.isNewButNotSaveOnTheSrv = isNewButNotSaveOnTheSrv;
	}

	/**
	 * Replaces a null list with an empty one, so callers can always call size or add on the
	 * result.
	 */
	public List<Mod> getModifiers() {
		if (modifiers == null) {
			modifiers = new ArrayList<Mod>();
		}
		return modifiers;
	}

	/**
	 * Reconciles this row's modifiers with listMod by idRow; listMod and every idRow must be
	 * non-null, because equals and length are called on them. Example: existing A (idRow of 30
	 * chars), B (another length) and C, incoming C and D; A is removed, B gets prodCount 0 and
	 * STATUS_CANCELED, C takes the incoming prodCount and STATUS_NEW, and D is appended as
	 * STATUS_NEW, leaving B, C, D.
	 */
	public void setModifiers(List<Mod> listMod) {
		// Incoming modifiers are changed in place, and those same instances are the ones appended
		// below, so the caller's Mod objects end up inside this row.
		for (Mod m : listMod) {
			m.setMenuId(menuId);
			if (type == TYPE_4 && price > 0) {
				//Для TYPE_4 с ценой модификаторы идут без цены
				m.setPrice(0);
			}
		}

		// flag records whether the current existing modifier matched any incoming one, and is
		// reset after each.
		boolean flag = false;

		List<Mod> dest = new ArrayList<Mod>();

		for (Mod mService : modifiers) {
			for (Mod m : listMod) {
				if (mService.getIdRow().equals(m.getIdRow())) {
					mService.setProdCount(m.getProdCount());
					mService.setStatus(OrderItem.STATUS_NEW);
					flag = true;
				}
			}
			if (!flag) {
				// An unmatched modifier whose idRow is exactly 30 characters long is removed; any
				// other unmatched one stays in the list as a canceled entry with count 0.
				if (mService.getIdRow().length() == 30) {
					dest.add(mService);
				} else {
					mService.setProdCount(0D);
					mService.setStatus(OrderItem.STATUS_CANCELED);
				}
			}
			flag = false;
		}

		// Removal waits until after the loop, because removing from modifiers while a for-each
		// loop iterates over it would throw ConcurrentModificationException.
		for (Mod m : dest) {
			modifiers.remove(m);
		}

		// condition starts at -1 and counts idRow matches, so it stays negative only for an idRow
		// absent from the list; duplicate idRows within listMod therefore add only the first.
		int condition = -1;
		for(Mod m : listMod){
			for(Mod mService : modifiers){
				if(mService.getIdRow().equals(m.getIdRow())){
					++condition;
				}
			}
			if(condition < 0){
				modifiers.add(m);
				m.setStatus(OrderItem.STATUS_NEW);
			}else{
				condition = -1;
			}
		}
	}

	/**
	 * Returns the stored totalSum as it is, without recomputing it from price, count or modifiers.
	 */
	public double getDisplayedSum() {
		return totalSum;
	}

	public boolean isDecEnabled() {
		return decEnabled;
	}

	public void setDecEnabled(boolean decEnabled) {
		this.decEnabled = decEnabled;
	}

	public boolean hasMods() {
		return hasMods;
	}

	public void setHasMods(boolean hasMods) {
		this.hasMods = hasMods;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public Mod getMod() {
		return mod;
	}

	public void setMod(Mod mod) {
		this.mod = mod;
	}

	public List<NamedOrderItem> getChildren() {
		return children;
	}

	public void setChildren(List<NamedOrderItem> children) {
		this.children = children;
	}

	public boolean isWeight() {
		return isWeight;
	}

	public void setWeight(boolean isWeight) {
		this.isWeight = isWeight;
	}

	public boolean isAutoChoice() {
		return autoChoice;
	}

	public void setAutoChoice(boolean autoChoice) {
		this.autoChoice = autoChoice;
	}

	public double getMinMods() {
		return minMods;
	}

	public void setMinMods(double minMods) {
		this.minMods = minMods;
	}

	public double getMaxMods() {
		return maxMods;
	}

	public void setMaxMods(double maxMods) {
		this.maxMods = maxMods;
	}

	public double getMenuPrice() {
		return menuPrice;
	}

	public void setMenuPrice(double menuPrice) {
		this.menuPrice = menuPrice;
	}

	/**
	 * Returns the stored field directly, the same value as getDisplayedSum.
	 */
	@Override
	public double getTotalSum() {
		return totalSum;
	}

	public boolean isReservationFailed() {
		return reservationFailed;
	}

	public void setReservationFailed(boolean reservationFailed) {
		this.reservationFailed = reservationFailed;
	}

	public int getReservePackageId() {
		return reservePackageId;
	}

	public void setReservePackageId(int reservePackageId) {
		this.reservePackageId = reservePackageId;
	}	

	@Override
	public String toString() {
		return "NamedOrderItem [productName=" + productName + ", mod=" + mod + ", children=" + children + ", isWeight="
				+ isWeight + ", autoChoice=" + autoChoice + ", minMods=" + minMods + ", type=" + type + ", menuPrice="
				+ menuPrice + ", maxMods=" + maxMods + ", hasMods=" + hasMods + ", decEnabled=" + decEnabled
				+ ", count=" + count + ", dateAddString=" + dateAdd + ", id=" + id + ", isDone=" + isDone + ", later="
				+ later + ", menuId=" + menuId + ", modId=" + modId + ", parentId=" + parentId + ", price=" + price
				+ ", prodId=" + prodId + ", orderStatus=" + statusString + ", totalSum=" + totalSum + ", orderId=" + orderId
				+ ", comment=" + comment + ", sum=" + sum + ", discId=" + discId + ", discPerc=" + discountPercent
				+ ", discSum=" + discountSum + ", children= [" + Arrays.toString(children.toArray()) + "]]";
	}	

	/**
	 * Обновляет данные из другого NamedOrderItem
	 */
	public void reinit(NamedOrderItem item) {
		// Copies the base row fields and the weight and modifier-limit flags. type, menuPrice,
		// hasMods, decEnabled, mod, modifiers and the reservation fields are not assigned, so they
		// keep this row's values.
		this.productName = item.productName;
		this.setComment(item.getComment());
		this.setCount(item.getCount());
		this.setDateAdd(item.getDateAdd());
		this.setDone(item.isDone());
		this.setId(item.getId());
		this.setLater(item.getLater());
		this.setMenuId(item.getMenuId());
		this.setModId(item.getModId());
		this.setOrderId(item.getOrderId());
		this.setParentId(item.getParentId());
		this.setPrice(item.getPrice());
		this.setProdId(item.getProdId());
		this.setStatus(item.getStatus());
		this.setTotalSum(item.totalSum);
		// Children are merged, not replaced: only those of item's children whose ids are not
		// already here are appended, as the same objects. this.children must accept add, which the
		// Collections.emptyList set by mod does not.
		mergeItemsList(this.children, item.children);
		this.isWeight = item.isWeight;
		this.autoChoice = item.autoChoice;
		this.minMods = item.minMods;
		this.maxMods = item.maxMods;
	}

	/**
	 * Finds or creates the edit-order row for a picked product, then applies listMod to it through
	 * setModifiers and returns that row.
	 */
	public static NamedOrderItem getInstance(
			final GroupMenuItem groupMenuItem, final int course,
			final long currentCourseDelay, int seat,
			final List<Mod> listMod, String groupGuid) {		
		// A seat of zero is stored as seat 1.
		if (seat == 0) {
			seat = 1;
		}

		NamedOrderItem item = null;

		// With no group id, the last row of the edit order is reused when it has the same product,
		// has no modifiers yet, and modifiers are now being supplied, so those modifiers attach to
		// it instead of starting a second row.
		if (groupGuid == null || groupGuid.isEmpty()) {		
			// The raw cast lets the row list be treated as NamedOrderItem; a row of another type
			// would fail with ClassCastException when it is read as one.
			List<NamedOrderItem> tmp = (List<NamedOrderItem>) (List) App.getApp().getRowEditOrder().blockingGet();
			if (tmp.size() > 0) {
				NamedOrderItem namedOrderItem = tmp.get(tmp.size() - 1);
				if (namedOrderItem != null
						&& namedOrderItem.getProdId().equals(
								groupMenuItem.getProdId())
						&& namedOrderItem.getModifiers().size() == 0
						&& listMod.size() > 0) {
					item = namedOrderItem;
				}
			}
		}

		// Otherwise the row is looked up by id. A null groupGuid matches nothing under the equals
		// contract, and if several rows share the id the last one wins, because the loop does not
		// stop early.
		if (item == null){
			List<NamedOrderItem> tmp = (List<NamedOrderItem>) (List) App.getApp().getRowEditOrder().blockingGet();
			for (NamedOrderItem namedOrderItem : tmp){
				if (namedOrderItem.getId().equals(groupGuid)){
					item = namedOrderItem;
				}
			}
		}

		// A new row gets a random UUID id, count 1, STATUS_NEW, the current menu id and the
		// product's data, and is appended to the list that getRowEditOrder returns.
		if (item == null) {
			item = new NamedOrderItem();
			item.setId(UUID.randomUUID().toString());
			item.setProdId(groupMenuItem.getProdId());
			item.setMenuId(App.getApp().getIdCurrentMenu());
			item.setProductName(groupMenuItem.getName());
			item.setCount(1D);
			item.setType(groupMenuItem.getType());
			item.setPrice(groupMenuItem.getPrice());
			item.setStatus(OrderItem.STATUS_NEW);
			
			item.setCourseNum(course);
			item.setCourseDelay(currentCourseDelay);
			item.setGuestNum(seat);
			item.setDecEnabled(groupMenuItem.isDecEnabled());
			item.setNewButNotSaveOnTheSrv(true);
			
			List tmp = (List) App.getApp().getRowEditOrder().blockingGet();
			tmp.add(item);
		}

		// Runs for reused, found and new rows alike; a new row's modifiers list is empty, so every
		// entry of listMod is appended as STATUS_NEW.
		item.setModifiers(listMod);
		
		return item;
	}
	
	/**
	 * Copies a row, passing mod through Mod.of and copying children recursively into a LinkedList.
	 * modifiers stays the empty list from the field initializer, and menuPrice, minPrice, the
	 * discount, rowProd and reservation fields are not copied.
	 */
	public static NamedOrderItem of(final NamedOrderItem item) {
		NamedOrderItem newItem = new NamedOrderItem();
		newItem.comment = item.comment;
		newItem.count = item.count;
		newItem.dateAdd = item.dateAdd;
		newItem.isDone = item.isDone;
		newItem.id = item.id;
		newItem.later = item.later;
		newItem.menuId = item.menuId;
		newItem.orderId = item.orderId;
		newItem.parentId = item.parentId;
		newItem.price = item.price;
		newItem.type = item.type;
		newItem.prodId = item.prodId;		
		newItem.status = item.status;
		newItem.totalSum = item.totalSum;
		newItem.decEnabled = item.decEnabled;
		newItem.isWeight = item.isWeight;
		newItem.autoChoice = item.autoChoice;
		newItem.minMods = item.minMods;
		newItem.maxMods = item.maxMods;
		newItem.hasMods = item.hasMods;
		newItem.productName = item.productName;		
		newItem.modId = item.modId;
		newItem.totalSum = item.totalSum;
		newItem.sum = item.sum;
		newItem.courseNum = item.courseNum;
		newItem.courseDelay = item.courseDelay;
		newItem.guestNum = item.guestNum;
		newItem.taxId = item.taxId;
		if (item.mod != null) {
			newItem.mod = Mod.of(item.mod);
		}
		newItem.children = new LinkedList<NamedOrderItem>();
		for (final NamedOrderItem sitem : item.getChildren()) {
			newItem.children.add(NamedOrderItem.of(sitem));
		}
		return newItem;
	}

	/**
	 * Flat copy that, unlike of, copies menuPrice and the discount and rowProd fields and keeps
	 * the same Mod reference, but leaves out course, guest and modifiers. children is
	 * Collections.emptyList, which throws UnsupportedOperationException on add.
	 */
	public static NamedOrderItem mod(NamedOrderItem item){
		NamedOrderItem newItem = new NamedOrderItem();
		newItem.productName = item.productName;
		newItem.mod = item.mod;
		newItem.isWeight = item.isWeight;
		newItem.autoChoice = item.autoChoice;
		newItem.minMods = item.minMods;
		newItem.type = item.type;
		newItem.menuPrice = item.menuPrice;
		newItem.maxMods = item.maxMods;
		newItem.hasMods = item.hasMods;
		newItem.decEnabled = item.decEnabled;
		newItem.count = item.count;
		newItem.dateAdd = item.dateAdd;
		newItem.id = item.id;
		newItem.isDone = item.isDone;
		newItem.later = item.later;
		newItem.menuId = item.menuId;
		newItem.modId = item.modId;
		newItem.parentId = item.parentId;
		newItem.price = item.price;
		newItem.prodId = item.prodId;
		newItem.status = item.status;
		newItem.totalSum = item.totalSum;
		newItem.orderId = item.orderId;
		newItem.comment = item.comment;
		newItem.sum = item.sum;
		newItem.discId = item.discId;
		newItem.discountPercent = item.discountPercent;
		newItem.discountSum = item.discountSum;
		newItem.rowProdCount = item.rowProdCount;
		newItem.rowProdId = item.rowProdId;
		newItem.children = Collections.emptyList();
		newItem.taxId = item.taxId;
		return newItem;
	}

	/**
	 * Appends to items1 each item of items2 whose id is not in the original items1; items1 must be
	 * mutable and every id non-null. Example: items1 ids [a], items2 ids [a, b, b] gives [a, b,
	 * b], since the second b is compared only with the snapshot.
	 */
	public static void mergeItemsList(List<NamedOrderItem> items1, List<NamedOrderItem> items2) {
		// сравнение идёт с исходным содержимым items1
		NamedOrderItem[] existing = items1.toArray(new NamedOrderItem[items1.size()]);
		// Iterating a copy of items2 means appends to items1 cannot disturb this loop, even if
		// both arguments are the same list.
		for (NamedOrderItem item2 : items2.toArray(new NamedOrderItem[items2.size()])) {
			boolean scip = false;
			for (NamedOrderItem item1 : existing) {
				if (item1.id.equals(item2.id)) {
					scip = true;
					break;
				}				
			}
			if (!scip) {
				items1.add(item2);
			}
		}
	}
	
	/**
	 * Writes a row and its direct children with the keys JsonParser reads; grandchildren, the
	 * modifiers list and the top-level row's own mod are not written.
	 */
	public static class JsonBuilder {
		
		NamedOrderItem item;
		
		public JsonBuilder(final NamedOrderItem item) {
			this.item = item;
		}
		
		public String build() throws JSONException {
			final JSONObject jItem = new JSONObject();
						
			// org.json's put removes a key whose value is null, so null object fields are missing
			// from the output; dateAdd is written as dateAddString and status as orderStatus.
			jItem.put("productName", item.productName);
			jItem.put("hasMods",item. hasMods);
			jItem.put("minMods", item.minMods);
			jItem.put("maxMods", item.maxMods);
			jItem.put("menuPrice", item.menuPrice);
			jItem.put("isWeight", item.isWeight);
			jItem.put("decEnabled", item.decEnabled);
			jItem.put("autoChoice", item.autoChoice);
			jItem.put("reservationFailed", item.reservationFailed);
			jItem.put("reservePackageId", item.reservePackageId);
			jItem.put("type", item.type);
			jItem.put("comment", item.comment);
			jItem.put("taxId", item.taxId);
			jItem.put("rowProdId", item.rowProdId);
			jItem.put("prodId", item.prodId);			
			jItem.put("dateAddString", item.dateAdd);
			jItem.put("discId", item.discId);
			jItem.put("parentId", item.parentId);
			jItem.put("modId", item.modId);
			jItem.put("id", item.id);
			jItem.put("menuId", item.menuId);
			jItem.put("later", item.later);
			jItem.put("totalSum", item.totalSum);
			jItem.put("minPrice", item.minPrice);
			jItem.put("count", item.count);
			jItem.put("discountSum", item.discountSum);
			jItem.put("discountPercent", item.discountPercent);
			jItem.put("price", item.price);
			jItem.put("sum", item.sum);
			jItem.put("rowProdCount", item.rowProdCount);			
			jItem.put("courseDelay", item.courseDelay);	
			jItem.put("orderStatus", item.status);
			jItem.put("courseNum", item.courseNum);
			jItem.put("guestNum", item.guestNum);
			jItem.put("isDone", item.isDone);			
			JSONArray array = new JSONArray();
			// Inside this loop the name item means the child and hides the builder's field, which
			// is why the list is reached through this.item.
			for (NamedOrderItem item : this.item.children) {
				JSONObject jChildItem = new JSONObject();
				
				jChildItem.put("productName", item.productName);
				jChildItem.put("hasMods", item.hasMods);
				jChildItem.put("minMods", item.minMods);
				jChildItem.put("maxMods", item.maxMods);
				jChildItem.put("menuPrice", item.menuPrice);
				jChildItem.put("isWeight", item.isWeight);
				jChildItem.put("decEnabled", item.decEnabled);
				jChildItem.put("autoChoice", item.autoChoice);
				jChildItem.put("reservationFailed", item.reservationFailed);
				jChildItem.put("reservePackageId",  item.reservePackageId);
				jChildItem.put("type", item.type);
				jChildItem.put("comment", item.comment);
				jChildItem.put("taxId", item.taxId);
				jChildItem.put("rowProdId", item.rowProdId);
				jChildItem.put("prodId", item.prodId);				
				jChildItem.put("dateAddString", item.dateAdd);
				jChildItem.put("discId", item.discId);
				jChildItem.put("parentId", item.parentId);
				jChildItem.put("modId", item.modId);
				jChildItem.put("id", item.id);
				jChildItem.put("menuId", item.menuId);
				jChildItem.put("later", item.later);
				jChildItem.put("totalSum", item.totalSum);
				jChildItem.put("minPrice", item.minPrice);
				jChildItem.put("count", item.count);
				jChildItem.put("discountSum", item.discountSum);
				jChildItem.put("discountPercent", item.discountPercent);
				jChildItem.put("price", item.price);
				jChildItem.put("sum", item.sum);
				jChildItem.put("rowProdCount", item.rowProdCount);
				jChildItem.put("courseDelay", item.courseDelay);
				jChildItem.put("orderStatus", item.status);
				jChildItem.put("courseNum", item.courseNum);
				jChildItem.put("guestNum", item.guestNum);
				jChildItem.put("isDone", item.isDone);
				
				final Mod mod  = item.getMod();				
				
				// Seven of the child's mod properties are written; a null mod passed to put leaves
				// the mod key out, and JsonParser tests for that key with has.
				if (mod != null){
					JSONObject jMod = new JSONObject();
					
					jMod.put("id", mod.getId());
					jMod.put("unit", mod.getUnit());
					jMod.put("name", mod.getName());
					jMod.put("prodId", mod.getProdId());
					jMod.put("isGroup", mod.isGroup());
					jMod.put("price", mod.getPrice());
					jMod.put("prodCount", mod.getProdCount());
					jChildItem.put("mod", jMod);
				} else {
					jChildItem.put("mod", (JSONObject)null);
				}
				
				array.put(jChildItem);
			}
			
			jItem.put("children", array);
		
			return jItem.toString();
		}
		
	}
	
	/**
	 * Rebuilds a row from the string JsonBuilder produces; each get call throws JSONException when
	 * its key is missing or has the wrong type.
	 */
	public static class JsonParser {
		
		private String json;
		
		public JsonParser(String json) {
			this.json = json;
		}
		
		public NamedOrderItem parse() throws JSONException {
			final JSONObject jItem = new JSONObject(json);
						
			NamedOrderItem item = new NamedOrderItem();
			
			item.productName = jItem.getString("productName");
			item.hasMods = jItem.getBoolean("hasMods");
			item.minMods = jItem.getDouble("minMods");
			item.maxMods = jItem.getDouble("maxMods");
			item.menuPrice = jItem.getDouble("menuPrice");
			item.isWeight = jItem.getBoolean("isWeight");
			item.decEnabled = jItem.getBoolean("decEnabled");
			item.autoChoice = jItem.getBoolean("autoChoice");
			item.reservationFailed = jItem.getBoolean("reservationFailed");
			item.reservePackageId = jItem.getInt("reservePackageId");
			item.type = jItem.getInt("type");
			item.comment = jItem.getString("comment");
			// taxId is the only scalar read with optString, so an absent taxId becomes null
			// instead of failing.
			item.taxId = jItem.optString("taxId", null);
			item.rowProdId = jItem.getString("rowProdId");
			item.prodId = jItem.getString("prodId");			
			item.dateAdd = jItem.getString("dateAddString");
			item.discId = jItem.getString("discId");
			item.parentId = jItem.getString("parentId");
			item.modId = jItem.getString("modId");
			item.id = jItem.getString("id");
			item.menuId = jItem.getString("menuId");
			item.later = jItem.getInt("later");
			item.totalSum = jItem.getDouble("totalSum");
			item.minPrice = jItem.getDouble("minPrice");
			item.count = jItem.getDouble("count");
			item.discountSum = jItem.getDouble("discountSum");
			item.discountPercent = jItem.getDouble("discountPercent");
			item.price = jItem.getDouble("price");
			item.sum = jItem.getDouble("sum");
			item.rowProdCount = jItem.getDouble("rowProdCount");
			item.courseDelay = jItem.getInt("courseDelay");
			item.status = jItem.getInt("orderStatus");
			item.courseNum = jItem.getInt("courseNum");
			item.guestNum = jItem.getInt("guestNum");
			item.isDone = jItem.getBoolean("isDone");
			
			// Children go into the list the constructor created; their own children are not read,
			// matching the builder.
			JSONArray jChildren = jItem.getJSONArray("children");			
			for (int i = 0; i < jChildren.length(); i++) {
				NamedOrderItem newItem = new NamedOrderItem();
				newItem.productName = jChildren.getJSONObject(i).getString("productName");
				newItem.hasMods = jChildren.getJSONObject(i).getBoolean("hasMods");
				newItem.minMods = jChildren.getJSONObject(i).getDouble("minMods");
				newItem.maxMods = jChildren.getJSONObject(i).getDouble("maxMods");
				newItem.menuPrice = jChildren.getJSONObject(i).getDouble("menuPrice");
				newItem.isWeight = jChildren.getJSONObject(i).getBoolean("isWeight");
				newItem.decEnabled = jChildren.getJSONObject(i).getBoolean("decEnabled");
				newItem.autoChoice = jChildren.getJSONObject(i).getBoolean("autoChoice");
				newItem.reservationFailed = jChildren.getJSONObject(i).getBoolean("reservationFailed");
				newItem.reservePackageId =  jChildren.getJSONObject(i).getInt("reservePackageId");
				newItem.type = jChildren.getJSONObject(i).getInt("type");
				newItem.comment = jChildren.getJSONObject(i).getString("comment");
				newItem.taxId = jChildren.getJSONObject(i).optString("taxId", null);
				newItem.rowProdId = jChildren.getJSONObject(i).getString("rowProdId");
				newItem.prodId = jChildren.getJSONObject(i).getString("prodId");				
				newItem.dateAdd = jChildren.getJSONObject(i).getString("dateAddString");
				newItem.discId = jChildren.getJSONObject(i).getString("discId");
				newItem.parentId = jChildren.getJSONObject(i).getString("parentId");
				newItem.modId = jChildren.getJSONObject(i).getString("modId");
				newItem.id = jChildren.getJSONObject(i).getString("id");
				newItem.menuId = jChildren.getJSONObject(i).getString("menuId");
				newItem.later = jChildren.getJSONObject(i).getInt("later");
				newItem.totalSum = jChildren.getJSONObject(i).getDouble("totalSum");
				newItem.minPrice = jChildren.getJSONObject(i).getDouble("minPrice");
				newItem.count = jChildren.getJSONObject(i).getDouble("count");
				newItem.discountSum = jChildren.getJSONObject(i).getDouble("discountSum");
				newItem.discountPercent = jChildren.getJSONObject(i).getDouble("discountPercent");
				newItem.price = jChildren.getJSONObject(i).getDouble("price");
				newItem.sum = jChildren.getJSONObject(i).getDouble("sum");
				newItem.rowProdCount = jChildren.getJSONObject(i).getDouble("rowProdCount");
				newItem.courseDelay = jChildren.getJSONObject(i).getInt("courseDelay");
				newItem.status = jChildren.getJSONObject(i).getInt("orderStatus");
				newItem.courseNum = jChildren.getJSONObject(i).getInt("courseNum");
				newItem.guestNum = jChildren.getJSONObject(i).getInt("guestNum");
				newItem.isDone = jChildren.getJSONObject(i).getBoolean("isDone");
				// The mod key exists only when the builder wrote a non-null mod; the Mod is
				// rebuilt through its setters from the same seven properties.
				if (jChildren.getJSONObject(i).has("mod")) {
					JSONObject jMod = jChildren.getJSONObject(i).getJSONObject("mod");
					Mod mod = new Mod();
					mod.setId(jMod.getString("id"));
					mod.setUnit(jMod.getString("unit"));
					mod.setName(jMod.getString("name"));
					mod.setProdId(jMod.getString("prodId"));
					mod.setGroup(jMod.getBoolean("isGroup"));
					mod.setPrice(jMod.getDouble("price"));
					mod.setProdCount(jMod.getDouble("prodCount"));
					newItem.setMod(mod);
				}
				item.getChildren().add(newItem);				
			}
						
			return item;
		}		
	}

	/**
	 * Not carried over by the copy or JSON helpers.
	 */
	public boolean isChangeCount() {
		return isChangeCount;
	}

	public void setChangeCount(boolean isChangeCount) {
		this.isChangeCount = isChangeCount;
	}
	
	/**
	 * Returns the course numbers 1 to count in order, so count 3 gives [1, 2, 3]; a count of zero
	 * or less gives an empty list.
	 */
	public static List<Integer> getListCourses(int count){
		List<Integer> list = new ArrayList<>();
		
		for(int i = 1; i <= count; i++){
			list.add(i);
		}
		return list;
	}

}
