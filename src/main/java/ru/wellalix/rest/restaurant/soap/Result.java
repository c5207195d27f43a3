/*
 * Holds the lists of entities produced by one data load: menus, products, modifier groups,
 * modifiers, users, areas, area objects, product modifiers, image names and user references. Each
 * getter and setter pair owns one list, and there is no other logic.
 */
package ru.wellalix.rest.restaurant.soap;

import java.util.Collections;
import java.util.List;

import ru.wellalix.rest.restaurant.db.entities.Area;
import ru.wellalix.rest.restaurant.db.entities.AreaObject;
import ru.wellalix.rest.restaurant.db.entities.Menu;
import ru.wellalix.rest.restaurant.db.entities.Mod;
import ru.wellalix.rest.restaurant.db.entities.ModGrp;
import ru.wellalix.rest.restaurant.db.entities.ProdMod;
import ru.wellalix.rest.restaurant.db.entities.Product;
import ru.wellalix.rest.restaurant.db.entities.User;
import ru.wellalix.rest.restaurant.db.entities.UserRef;

/**
 * Every list starts as Collections.emptyList(), so a getter returns an empty, unmodifiable list
 * rather than null until a setter replaces it. Adding to that default throws
 * UnsupportedOperationException.
 */
public class Result {
	private List<Menu> menuesList = Collections.emptyList();
	private List<Product> productsList = Collections.emptyList();
	private List<ModGrp> modGrpsList = Collections.emptyList();
	private List<Mod> modsList = Collections.emptyList();
	private List<User> usersList = Collections.emptyList();
	private List<Area> areasList = Collections.emptyList();
	private List<AreaObject> objectsList = Collections.emptyList();
    private List<ProdMod> prodModList = Collections.emptyList();
	private List<String> imageNamesList = Collections.emptyList();
    private List<UserRef> userRefList = Collections.emptyList();
	
	public List<ProdMod> getProdModList() {
		return prodModList;
	}

	/**
	 * Setters store the caller's list reference as given, so later changes to it show through the
	 * getter, and passing null makes the getter return null.
	 */
	public void setProdModList(List<ProdMod> prodModList) {
		this.prodModList = prodModList;
	}

	public List<Area> getAreasList() {
		return areasList;
	}

	public List<Menu> getMenuesList() {
		return menuesList;
	}

	public List<ModGrp> getModGrpsList() {
		return modGrpsList;
	}

	public List<Mod> getModsList() {
		return modsList;
	}

	public List<AreaObject> getObjectsList() {
		return objectsList;
	}

	public List<Product> getProductsList() {
		return productsList;
	}

	public List<User> getUsersList() {
		return usersList;
	}

	public void setAreasList(List<Area> areasList) {
		this.areasList = areasList;
	}

	public void setMenuesList(List<Menu> menuesList) {
		this.menuesList = menuesList;
	}

	public void setModGrpsList(List<ModGrp> modGrpsList) {
		this.modGrpsList = modGrpsList;
	}

	public void setModsList(List<Mod> modsList) {
		this.modsList = modsList;
	}

	public void setObjectsList(List<AreaObject> objectsList) {
		this.objectsList = objectsList;
	}

	public void setProductsList(List<Product> productsList) {
		this.productsList = productsList;
	}

	public void setUsersList(List<User> usersList) {
		this.usersList = usersList;
	}
	
	public List<String> getImageNamesList() {
		return imageNamesList;
	}
	
	public void setImageNamesList(List<String> imageNamesList) {
		this.imageNamesList = imageNamesList;
	}

    public List<UserRef> getUserRefList() {
        return userRefList;
    }

    public void setUserRefList(List<UserRef> userRefList) {
        this.userRefList = userRefList;
    }

    @Override
	public String toString() {
		return "Result [menuesList=" + menuesList + ", productsList="
				+ productsList + ", modGrpsList=" + modGrpsList + ", modsList="
				+ modsList + ", usersList=" + usersList + ", areasList="
				+ areasList + ", objectsList=" + objectsList + "]";
	}
}
