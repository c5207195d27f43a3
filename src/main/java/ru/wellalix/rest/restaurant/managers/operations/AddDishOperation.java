/*
 * Adds a menu item to an order. add checks the stop list, asks the listener for a free price and a
 * guest number, and builds a new item. It then either merges the item into a matching new row or
 * fills its mods, and reserves stock on the server before it changes the order. Failed server
 * steps store a SuspendedAction, which retrySuspendedAction runs later. A refused reservation
 * leads to ReturnModsAction, which sends the children's row reserve data, while an exception leads
 * to ReserveProductAction, which repeats the reservation. Instances come only from Builder.
 */
package ru.wellalix.rest.restaurant.managers.operations;

import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Pair;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import ru.wellalix.rest.restaurant.App;
import ru.wellalix.rest.restaurant.R;
import ru.wellalix.rest.restaurant.SharedPrefsHelper;
import ru.wellalix.rest.restaurant.db.DBFunctions;
import ru.wellalix.rest.restaurant.db.DBHelper;
import ru.wellalix.rest.restaurant.db.entities.MenuItem;
import ru.wellalix.rest.restaurant.db.entities.NamedOrderItem;
import ru.wellalix.rest.restaurant.db.entities.Order;
import ru.wellalix.rest.restaurant.db.entities.OrderItem;
import ru.wellalix.rest.restaurant.db.entities.OrderItemStatus;
import ru.wellalix.rest.restaurant.db.entities.Product;
import ru.wellalix.rest.restaurant.db.entities.ReserveResult;
import ru.wellalix.rest.restaurant.soap.Request;
import ru.wellalix.rest.restaurant.soap.UpdateReservesRequest;
import ru.wellalix.rest.restaurant.util.Action0;
import ru.wellalix.rest.restaurant.util.CalcUtils;
import ru.wellalix.rest.restaurant.util.CommonUtils;
import ru.wellalix.rest.restaurant.util.TimeUtils;

/**
 * One instance serves repeated add calls for one order, course and listener, and suspendedAction
 * holds only the latest failed step.
 */
public class AddDishOperation {
	/**
	 * Parses the add-time strings compared in ITEMS_COMPARATOR, using the system locale.
	 */
	private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss.SSS", Resources.getSystem().getConfiguration().locale);
	/**
	 * Orders items by course number, then by add time with the earliest first. Example: two
	 * course-1 items added at 12:00:01.000 and 12:00:00.500 compare as 1, so the later one goes
	 * after. If either date fails to parse, the stack trace is printed and the result stays -1, so
	 * item1 is placed first.
	 */
	public static final Comparator<NamedOrderItem> ITEMS_COMPARATOR = (item1, item2) -> {
		if (item1.getCourseNum().compareTo(item2.getCourseNum())==0){
			int result = -1;
			try {
				Date dateAdd1 = DATE_FORMAT.parse(item1.getDateAdd());
				Date dateAdd2 = DATE_FORMAT.parse(item2.getDateAdd());
				if (dateAdd1.before(dateAdd2))
					result = -1;
				else if (dateAdd2.before(dateAdd1))
					result = 1;
				else
					result = 0;
			} catch (ParseException e) {
				e.printStackTrace();
			}
			return result;
		} else{
			return item1.getCourseNum().compareTo(item2.getCourseNum());
		}
	};
	private DBFunctions functions;
	private OperationListener listener;
	private Order order;
	/**
	 * Course number and delay are given to every item built here and are matched when grouping.
	 * Builder is the only place that sets them.
	 */
	private int courseNum=0;
	private long courseDelay=0;
	/**
	 * Replaced on each failure and run by retrySuspendedAction.
	 */
	private SuspendedAction suspendedAction = null;

	/**
	 * Private so that Builder is the only way to set the listener, order and DB functions that add
	 * relies on.
	 */
	private AddDishOperation(){ }

	/**
	 * The listener prompts and server requests return their results directly, so this call waits
	 * on them. Each early return leaves the order untouched.
	 */
	public void add(MenuItem menuItem){
		//проверяем не в стоплист ли позиция
		if(menuItem.isStopped()){
			listener.onError(String.format(App.getApp().getString(R.string.stop_list_poistion),menuItem.getName()));
			return;
		}
		// The product must exist. A null here fails at isFreePrice.
		Product product = functions.getProductById(menuItem.getProdId());
		//если цена динамическая
		if (product.isFreePrice()) {
			double price = listener.getPrice();
			if (Double.isNaN(price) || price < 0) return; //проерить не является ли отменой
			// The menu item itself is changed, so the builder copies the entered price into the
			// new item and uses it for the minimum-price percentage.
			menuItem.setPrice(price);
		}
		int guestNum = requestGuestNum(order);
		//если отменили выбор гостей
		if(guestNum<0) return;
		// The item is built before grouping is decided, so on the grouping path it is used only
		// for reservation messages.
		NamedOrderItem newItem = new OrderItemBuilder()
				.setOrder(order)
				.setProduct(product)
				.setMenuItem(menuItem)
				.setFunctions(functions)
				.setGuestNum(guestNum)
				.setCourseNum(courseNum)
				.setCourseDelay(courseDelay)
				.create();


		DBFunctions functions = DBFunctions.newInstance(DBHelper.getInstance());
		//hasMods - есть ли мод-лист или нет
		boolean hasMods = functions.hasMods(menuItem.getProdId());
		//проверка на групповое добавление
		if(SharedPrefsHelper.get().isGroupSimilarDishes()
				&& !hasMods
				&& !product.isFreePrice()){
			// A match needs the same product, status NEW, the same course and the same guest.
			// Example: a second tap on the same dish for guest 1 in course 0 raises that row's
			// count from 1 to 2 and its total to 2×price, but only after the reservation succeeds.
			List<? extends OrderItem> itemsList = order.getItemsList();
			for(OrderItem item : itemsList){
				if(item.getProdId().equals(menuItem.getProdId())
						&& item.getStatus() == OrderItem.STATUS_NEW
						&& item.getCourseNum() == courseNum
						&& item.getGuestNum() == guestNum){
					// Only the first match is used. The return stops the loop and skips both mod
					// filling and the separate add below, whether or not the reservation succeeds.
					checkReserves(product, newItem, ()->{
						item.setCount(item.getCount()+1);
						item.setTotalSum(item.getCount()*item.getPrice());
					});
					return;
				}
			}
		}


		//заполняем моды и комбо, если они обязательны для позиции
		if(functions.isModsRequired(product.getId())){
			//fillModList - вывод самого мод-Листа
			int result = listener.fillModList(newItem);
			// A result of 1 from fillModList stops the add without any change to the order.
			if(result==1) return;

			//поддержка группового добавления для модов
			if(SharedPrefsHelper.get().isGroupSimilarDishes()){

				// Merges children that share a mod id into one entry and sums their counts.
				// Example: children A(1), B(1), A(2) become A(3), B(1), with A's total recomputed
				// as 3×price. The first child object of each mod keeps its place and is the one
				// changed.
				List<NamedOrderItem> children = newItem.getChildren();
				List<NamedOrderItem> result_children = new ArrayList<>();

				for(NamedOrderItem child : children){

					boolean addToResults = true;

					for(NamedOrderItem result_child : result_children){
						// Each mod id appears only once in result_children, so a child adds to at
						// most one entry.
						if(result_child.getMod().getId().equals(child.getMod().getId())){
							result_child.setCount(result_child.getCount()+child.getCount());
							result_child.setTotalSum(result_child.getCount()*result_child.getPrice());
							addToResults = false;
						}
					}

					if(addToResults){
						result_children.add(child);
					}
				}

				newItem.setChildren(result_children);

			}


		}
		// Appends the new item and re-sorts the whole list, so list order follows
		// ITEMS_COMPARATOR.
		checkReserves(product, newItem,()->{
			List<NamedOrderItem> itemsList_ = order.getItemsList();
			itemsList_.add(newItem);
			Collections.sort(itemsList_, ITEMS_COMPARATOR);
		});
	}

	/**
	 * Products whose count is -1 skip the server and succeed at once. Otherwise it sends the pair
	 * (product id, -1) under the order id. Success requires a true execute result and exactly one
	 * reserve result with count -1, and only then does onSuccess run, followed by onFinish. Every
	 * other outcome leaves the order unchanged and sets suspendedAction.
	 */
	private void checkReserves(Product product, NamedOrderItem newItem, Action0 onSuccess){
		if(product.getCount()!=-1){
			Pair<String,Double> pair = Pair.create(product.getId(),-1d);
			UpdateReservesRequest request = new UpdateReservesRequest(
					App.getApp().getServiceAddress(),
					order.getId(),
					Collections.singletonList(pair));
			try {
				if(request.execute().booleanValue()){
					List<ReserveResult> reserveResults = request.getReserveResults();
					if(reserveResults.size()==1) {
						ReserveResult reserveResult = reserveResults.get(0);
						if (reserveResult.getCount() == -1) {
							onSuccess.call();
							listener.onFinish();
						} else {
							// The shortage message reports the new item's count and the server's
							// total.
							listener.onErrorWithFinishAction(String.format(
									App.getApp().getString(R.string.err_not_enough_product),
									newItem.getProductName(),
									newItem.getCount(),
									reserveResult.getTotal()));
							// After a refused reservation, the retry path becomes ReturnModsAction
							// rather than another reservation.
							suspendedAction = new ReturnModsAction(newItem, listener, this);
						}
					}else{
						listener.onErrorWithFinishAction(String.format(App.getApp().getString(R.string.reserve_error),newItem.getProductName()));
						suspendedAction = new ReturnModsAction(newItem, listener, this);
					}
				}else{
					// suspendedAction is set before onError here, so a listener that retries from
					// inside onError already finds it.
					suspendedAction = new ReturnModsAction(newItem, listener, this);
					listener.onError(request.getErrorDescription());
				}
			} catch (Request.RequestException requestException) {
				requestException.printStackTrace();
				// Connection errors get a fixed resource message, and other types pass the
				// exception's message. A retry then repeats the reservation through
				// ReserveProductAction.
				listener.onErrorWithRetry(Request.RequestException.ExceptionType.CONNECTION == requestException.getExceptionType()?
						App.getApp().getString(R.string.server_connection_error):
						requestException.getMessage());
				suspendedAction = new ReserveProductAction(newItem, listener, this);
			}
		}else{
			onSuccess.call();
			listener.onFinish();
		}
	}

	/**
	 * Does nothing until a failure has stored an action. The action may store a new one for the
	 * next call.
	 */
	public void retrySuspendedAction(){
		if(suspendedAction!=null)
			suspendedAction.perform();
	}

	/**
	 * Returns 1 without asking the listener unless both conditions hold. A negative value from the
	 * listener passes through to add, which treats it as a cancel.
	 */
	private int requestGuestNum(Order order) {

		//если количество гостей заказа больше 1 и есть право менять номер гостя, то выбор номера гостя
		if(order.getSeats() > 1 && SharedPrefsHelper.get().getUserRights().contains("226")){
			return listener.requestGuestNum();
		}else{
			return 1;
		}

	}

	/**
	 * Sends each child's row product id and row count under the order's id. Children with an
	 * empty row product id are skipped. If none remain, the operation finishes without a request.
	 * On failure it stores itself again for another retry.
	 */
	private static class ReturnModsAction implements SuspendedAction{
		private NamedOrderItem orderItem;
		private OperationListener operationListener;
		private AddDishOperation addDishOperation;

		public ReturnModsAction(NamedOrderItem orderItem,
								   OperationListener listener,
								   AddDishOperation addDishOperation) {
			this.orderItem = orderItem;
			this.operationListener = listener;
			this.addDishOperation = addDishOperation;
		}

		@Override
		public void perform() {
			// Each row count is sent as stored, unlike the fixed -1 that a reservation sends.
			List<Pair<String,Double>> zeroItems = new ArrayList<>();
			List<NamedOrderItem> children = orderItem.getChildren();
			for(NamedOrderItem item : children){
				if(!TextUtils.isEmpty(item.getRowProdId()))
					zeroItems.add(Pair.create(item.getRowProdId(),item.getRowProdCount()));
			}
			if(zeroItems.isEmpty()){
				operationListener.onFinish();
				return;
			}
			UpdateReservesRequest request=new UpdateReservesRequest(App.getApp().getServiceAddress(),
					orderItem.getOrderId(),
					zeroItems);
			try {
				// Only the execute result is checked here. Reserve results are not read.
				if(request.execute().booleanValue()){
					operationListener.onFinish();
				}else{
					addDishOperation.suspendedAction=new ReturnModsAction(orderItem,operationListener,addDishOperation);
					operationListener.onError(request.getErrorDescription());
				}
			} catch (Request.RequestException requestException) {
				requestException.printStackTrace();
				addDishOperation.suspendedAction=new ReturnModsAction(orderItem,operationListener,addDishOperation);
				// These messages are fixed strings rather than resources, and both cases offer a
				// retry.
				if(Request.RequestException.ExceptionType.CONNECTION == requestException.getExceptionType())
					operationListener.onErrorWithRetry("Произошла ошибка связи с сервером, попробуйте еще раз.");
				else
					operationListener.onErrorWithRetry("Произошла неизвестная ошибка");
			}
		}
	}

	/**
	 * Repeats a reservation that ended in an exception, with the same one-result rule as
	 * checkReserves. On success it appends orderItem to the order directly, running neither the
	 * grouping callback nor the sort.
	 */
	private static class ReserveProductAction implements SuspendedAction{
		private NamedOrderItem orderItem;
		private OperationListener operationListener;
		private AddDishOperation addDishOperation;

		public ReserveProductAction(NamedOrderItem orderItem,
									OperationListener operationListener,
									AddDishOperation addDishOperation) {
			this.orderItem = orderItem;
			this.operationListener = operationListener;
			this.addDishOperation = addDishOperation;
		}

		@Override
		public void perform() {
			Pair<String,Double> pair = Pair.create(orderItem.getProdId(),-1d);
			UpdateReservesRequest request = new UpdateReservesRequest(
					App.getApp().getServiceAddress(),
					addDishOperation.order.getId(),
					Collections.singletonList(pair));
			try {
				if(request.execute().booleanValue()){
					List<ReserveResult> reserveResults = request.getReserveResults();
					if(reserveResults.size()==1){
						ReserveResult reserveResult = reserveResults.get(0);
						if(reserveResult.getCount()==-1){
							addDishOperation.order.getItemsList().add(orderItem);
							operationListener.onFinish();
						}else{
							// Unlike checkReserves, this message leaves out the requested count.
							operationListener.onErrorWithFinishAction(String.format("Недостаточно %s. В наличии %.3f.",
									orderItem.getProductName(), reserveResult.getTotal()));
							// A refused reservation moves to ReturnModsAction, as in
							// checkReserves.
							addDishOperation.suspendedAction=new ReturnModsAction(orderItem,operationListener,addDishOperation);
						}
					}else{
						operationListener.onErrorWithFinishAction("Не удалось выполнить резервирование "+orderItem.getProductName());
						addDishOperation.suspendedAction=new ReturnModsAction(orderItem,operationListener,addDishOperation);
					}
				}else{
					operationListener.onError(request.getErrorDescription());
					// A false execute result keeps the retry on reservation here, whereas
					// checkReserves switches to ReturnModsAction in the same case.
					addDishOperation.suspendedAction=new ReserveProductAction(orderItem,operationListener,addDishOperation);
				}
			} catch (Request.RequestException requestException) {
				requestException.printStackTrace();
				addDishOperation.suspendedAction=new ReserveProductAction(orderItem,operationListener,addDishOperation);
				if(Request.RequestException.ExceptionType.CONNECTION == requestException.getExceptionType())
					operationListener.onErrorWithRetry("Произошла ошибка связи с сервером, попробуйте еще раз.");
				else
					operationListener.onErrorWithRetry("Произошла неизвестная ошибка");
			}
		}
	}


	/**
	 * Collects the values that add passes and turns them into a new NamedOrderItem. Every setter
	 * must be called before create, because create dereferences functions, product, menuItem and
	 * order.
	 */
	private static class OrderItemBuilder{
		Order order;
		Product product;
		MenuItem menuItem;
		DBFunctions functions;
		int guestNum;
		int courseNum;
		long courseDelay;

		public OrderItemBuilder setOrder(Order order) {
			this.order = order;
			return this;
		}
		public OrderItemBuilder setProduct(Product product) {
			this.product = product;
			return this;
		}
		public OrderItemBuilder setMenuItem(MenuItem menuItem) {
			this.menuItem = menuItem;
			return this;
		}
		public OrderItemBuilder setFunctions(DBFunctions functions) {
			this.functions = functions;
			return this;
		}
		public OrderItemBuilder setGuestNum(int guestNum) {
			this.guestNum = guestNum;
			return this;
		}
		public OrderItemBuilder setCourseNum(int courseNum) {
			this.courseNum = courseNum;
			return this;
		}
		public OrderItemBuilder setCourseDelay(long courseDelay) {
			this.courseDelay = courseDelay;
			return this;
		}

		/**
		 * Every item starts with count 1, a new GUID, the current time, status NEW and empty mod
		 * and parent ids, so it is a top-level row. The total is computed only after price and
		 * count are set, because calcOrderItemSum is passed the item itself.
		 */
		public NamedOrderItem create(){
			boolean hasMods = functions.hasMods(product.getId());
			NamedOrderItem namedOrderItem = new NamedOrderItem();
			namedOrderItem.setId(CommonUtils.generateGUID());
			namedOrderItem.setDateAdd(TimeUtils.getCurrentTime());
			namedOrderItem.setCount(1);
			namedOrderItem.setDone(false);
			namedOrderItem.setLater(0);
			namedOrderItem.setMenuId(menuItem.getMenuId());
			namedOrderItem.setModId("");
			namedOrderItem.setParentId("");
			namedOrderItem.setCourseNum(courseNum);
			namedOrderItem.setCourseDelay(courseDelay);
			namedOrderItem.setPrice(menuItem.getPrice());
			namedOrderItem.setProdId(menuItem.getProdId());
			namedOrderItem.setStatus(OrderItemStatus.NEW.getNumber());
			namedOrderItem.setOrderId(order.getId());
			namedOrderItem.setProductName(menuItem.getName());
			namedOrderItem.setHasMods(hasMods);
			namedOrderItem.setTotalSum(CalcUtils.calcOrderItemSum(namedOrderItem));
			namedOrderItem.setDecEnabled(product.isDecEnabled());
			namedOrderItem.setWeight(product.getIsWeight());
			namedOrderItem.setType(product.getType());
			namedOrderItem.setTaxId(product.getTaxId());
			namedOrderItem.setMinMods(product.getMinMods());
			namedOrderItem.setMaxMods(product.getMaxMods());
			namedOrderItem.setMinPrice(findMinPrice());
			namedOrderItem.setGuestNum(guestNum);
			return namedOrderItem;
		}

		/**
		 * Uses the product's own minimum if it is positive. Otherwise it walks up the parent
		 * groups to the first one with a positive minimum, and a missing parent or an empty id
		 * gives 0. An absolute minimum is taken as is, and any other minimum is a percentage of
		 * the menu price. Example: a menu price of 250 with a relative minimum of 20 gives 50.
		 */
		private double findMinPrice(){
			double minPrice = 0d;
			if(product.getMinPrice()>0){
				if(product.isMinPriceIsAbs()){
					minPrice = product.getMinPrice();
				}else{
					minPrice = menuItem.getPrice()*product.getMinPrice()/100;
				}
			}else{
				//ищем минимальную цену вверх по родительским группам
				String parentId = product.getParentId();
				while(!TextUtils.isEmpty(parentId)){
					Product parent = functions.getProductById(parentId);
					if(parent==null)return minPrice;
					if(parent.getMinPrice()>0){
						if(parent.isMinPriceIsAbs()){
							minPrice = parent.getMinPrice();
						}else{
							minPrice = menuItem.getPrice()*parent.getMinPrice()/100d;
						}
						// Setting parentId to null ends the loop after the first group with a
						// positive minimum.
						parentId=null;
					}else{
						parentId=parent.getParentId();
					}

				}
			}
			return minPrice;
		}

	}



	/**
	 * The only way to create an operation. An unset order or listener stays null, and the course
	 * values default to 0. Each operation gets its own DBFunctions instance.
	 */
	public static class Builder{
		private Order order;
		private OperationListener operationListener;
		private int courseNum;
		private long courseDelay;

		public Builder setOrder(Order order) {
			this.order = order;
			return this;
		}

		public Builder setOperationListener(OperationListener operationListener) {
			this.operationListener = operationListener;
			return this;
		}

		public Builder setCourse(int courseNum, long courseDelay) {
			this.courseNum = courseNum;
			this.courseDelay = courseDelay;
			return this;
		}

		public AddDishOperation create(){
			AddDishOperation operation = new AddDishOperation();
			operation.functions = DBFunctions.newInstance(DBHelper.getInstance());
			operation.listener = operationListener;
			operation.courseDelay = this.courseDelay;
			operation.courseNum = this.courseNum;
			operation.order = this.order;
			return operation;
		}
	}

}
