/*
 * Lists ModeloPlantao items in a RecyclerView and routes user actions on them. The host activity
 * must call setData before any tap, since both the floating button and item taps read dataInicio.
 * An item tap opens ModeloOptionsModal. Its create and remove choices go to the ViewModel, and its
 * edit choice goes to the host activity. The ViewModel's LiveData feeds lists into the adapter
 * and, after a successful create, sends the host back with a message.
 */
package jalrotia.app.ui.modeloPlantao

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.floatingactionbutton.FloatingActionButton

import java.util.Calendar

import jalrotia.app.R
import jalrotia.app.adapter.ModeloPlantaoAdapter
import jalrotia.app.adapter.SelectModeloListener
import jalrotia.app.model.ModeloPlantao
import jalrotia.app.ui.dialogs.ModeloOptionsModal

class ModeloPlantaoFragment : Fragment() {
  private lateinit var modeloPlantaoViewModel: ModeloPlantaoViewModel
  private var mAdapter: ModeloPlantaoAdapter? = null
  /**
   * Start date handed to the create, edit and new-shift actions; reading it before setData throws
   * UninitializedPropertyAccessException.
   */
  lateinit var dataInicio: Calendar

  fun setData(c: Calendar) {
    this.dataInicio = c
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    return inflater.inflate(R.layout.fragment_modelo_plantao, container, false)
  }

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    super.onActivityCreated(savedInstanceState)

    // The ViewModel is scoped to this fragment, so it lasts as long as the fragment does.
    modeloPlantaoViewModel = ViewModelProvider(this).get(ModeloPlantaoViewModel::class.java)
    view!!.findViewById<FloatingActionButton>(R.id.btnNovoPlantao).setOnClickListener {
      abrirNovoPlantao(dataInicio)
    }

    // The adapter is built before the observers are registered, so list updates reach mAdapter
    // instead of being dropped by its safe call.
    this.setupRecycleView()
    this.setupObservers()
  }

  /**
   * Host must be ModeloPlantaoActivity; any other host makes this cast throw ClassCastException.
   */
  fun abrirNovoPlantao(data: Calendar) {
    (activity as ModeloPlantaoActivity).showNovoPlantaoFragment(data)
  }

  private fun setupObservers() {
    // Fetch Modelos
    val modelosLiveData = modeloPlantaoViewModel.modelos
    modelosLiveData.observe(this, Observer {
      // A null list is ignored, so the adapter keeps showing its previous items.
      if (it != null) {
        mAdapter?.updateListSetChange(it)
      }
    })

    // Observe created Success
    val createdSuccessLiveData = modeloPlantaoViewModel.createdSuccess
    createdSuccessLiveData.observe(this, Observer {
      // Only a true value acts; false emissions leave the screen unchanged.
      if (it) {
        activity?.let { hostActivity ->
          (hostActivity as ModeloPlantaoActivity).toBack("Plantão criado com sucesso.")
        }
      }
    })

    // Observe removed Success
    val removeSuccessLiveData = modeloPlantaoViewModel.removeSuccess
    removeSuccessLiveData.observe(this, Observer {
    })
  }

  private fun setupRecycleView() {
    this.activity?.let { mActivity ->
      val recycle = view!!.findViewById<RecyclerView>(R.id.recycleModelos)

      recycle.layoutManager =
        LinearLayoutManager(mActivity) // pass your context or activity context.

      recycle.layoutManager = LinearLayoutManager(requireActivity())

      mAdapter = ModeloPlantaoAdapter(mActivity)
      mAdapter?.setMyListener(object : SelectModeloListener {
        override fun itemClicked(modelo: ModeloPlantao) {
          showModalCompleteModelActions(modelo, dataInicio)
        }
      })
      recycle.adapter = mAdapter ?: throw NullPointerException()
    }
  }

  /**
   * The listener captures the tapped modelo and the date, so each modal callback acts on that
   * item.
   */
  private fun showModalCompleteModelActions(modelo: ModeloPlantao, dataInicio: Calendar) {
    val modal = ModeloOptionsModal()
    modal.setup(object : ModeloOptionsModal.ModeloOptionsListener {
      override fun onCreate() {
        modeloPlantaoViewModel.criarPlantao(dataInicio, modelo)
      }

      override fun onEdit() {
        activity?.let {
          (it as ModeloPlantaoActivity).startEditModeloPlantao(dataInicio, modelo)
        }
      }

      override fun onRemove() {
        modeloPlantaoViewModel.removeModelo(modelo)
      }

    })

    // show it
    activity?.supportFragmentManager?.let { modal.show(it, modal.tag) }
  }
}
